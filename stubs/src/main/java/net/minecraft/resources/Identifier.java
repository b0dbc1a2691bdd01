// Stand-in for Minecraft's Identifier (not the real code): a namespaced id checked for legal characters.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public final class Identifier {
    public static final Codec<Identifier> CODEC = Codec.STRING.comapFlatMap(Identifier::read, Identifier::toString);
    private final String namespace;
    private final String path;

    private Identifier(String namespace, String path) {
        // Bad characters raise a plain IllegalArgumentException here, while Minecraft throws its
        // own location exception type.
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_.\\-/]+"))
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) { return new Identifier(namespace, path); }
    public static Identifier withDefaultNamespace(String path) { return new Identifier("minecraft", path); }

    public static Identifier parse(String text) {
        int colon = text.indexOf(':');
        return colon < 0 ? withDefaultNamespace(text)
                : new Identifier(colon == 0 ? "minecraft" : text.substring(0, colon), text.substring(colon + 1));
    }

    private static DataResult<Identifier> read(String text) {
        try {
            return DataResult.success(parse(text));
        } catch (IllegalArgumentException error) {
            return DataResult.error(() -> "Not a valid identifier: " + text);
        }
    }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }

    @Override
    public boolean equals(Object other) {
        return other instanceof Identifier id && namespace.equals(id.namespace) && path.equals(id.path);
    }

    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public String toString() { return namespace + ":" + path; }
}
