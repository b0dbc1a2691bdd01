// Stand-in for Minecraft's ResourceKey (not the real code): an interned pair of registry id and value id.
package net.minecraft.resources;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;

/**
 * Only the value id is exposed here, while Minecraft's key also returns its registry id and offers
 * codecs and casts.
 */
public final class ResourceKey<T> {
    private static final Identifier ROOT = Identifier.withDefaultNamespace("root");
    private static final Map<List<Identifier>, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();
    private final Identifier registry;
    private final Identifier identifier;

    private ResourceKey(Identifier registry, Identifier identifier) {
        this.registry = registry;
        this.identifier = identifier;
    }

    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<T> intern(Identifier registry, Identifier id) {
        return (ResourceKey<T>) VALUES.computeIfAbsent(List.of(registry, id), key -> new ResourceKey<>(registry, id));
    }

    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier id) {
        return intern(registry.identifier, id);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier id) { return intern(ROOT, id); }
    public Identifier identifier() { return identifier; }
    @Override public String toString() { return "ResourceKey[" + registry + " / " + identifier + "]"; }
}
