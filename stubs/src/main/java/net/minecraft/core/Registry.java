// Stand-in for Minecraft's Registry (not the real code): ids mapped to values in registration order, tags from data.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Identifier defaultId;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, Identifier defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    /**
     * Registration stays open at any time here; Minecraft freezes its registries after loading and
     * rejects later registrations.
     */
    public Holder.Reference<T> register(Identifier id, T value) {
        if (byId.containsKey(id) || byValue.containsKey(value))
            throw new IllegalStateException("Duplicate registration of " + id + " in " + key.identifier());
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(key, id), value);
        byId.put(id, holder);
        byValue.put(value, holder);
        return holder;
    }

    public T getValue(Identifier id) {
        Holder.Reference<T> holder = byId.getOrDefault(id, defaultId == null ? null : byId.get(defaultId));
        return holder == null ? null : holder.value();
    }

    public Identifier getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? defaultId : holder.key().identifier();
    }

    public boolean containsKey(Identifier id) { return byId.containsKey(id); }
    public Set<Identifier> keySet() { return Collections.unmodifiableSet(byId.keySet()); }
    public Holder.Reference<T> getHolder(Identifier id) { return byId.get(id); }

    public Holder.Reference<T> wrapAsHolder(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        if (holder == null) throw new IllegalStateException("Unregistered value in " + key.identifier() + ": " + value);
        return holder;
    }

    public Stream<T> stream() { return byId.values().stream().map(Holder.Reference::value); }

    private String tagFolder() {
        Identifier id = key.identifier();
        return "tags/" + (id.getNamespace().equals("minecraft") ? "" : id.getNamespace() + "/") + id.getPath();
    }

    public Stream<TagKey<T>> listTagIds() {
        return host.Data.list(tagFolder()).stream().distinct().map(id -> TagKey.create(key, id));
    }

    public boolean isTagged(TagKey<T> tag, T value) {
        Holder.Reference<T> holder = byValue.get(value);
        // Membership is looked up from tag data files on each call, rather than from tags bound to
        // holders at load as in Minecraft.
        return holder != null && host.Data.tagMembers(tagFolder(), tag.location()).contains(holder.key().identifier());
    }

    public Codec<T> byNameCodec() {
        return Identifier.CODEC.comapFlatMap(id -> containsKey(id) ? DataResult.success(getValue(id))
                : DataResult.error(() -> "Unknown registry key in " + key.identifier() + ": " + id), this::getKey);
    }

    public Codec<Holder<T>> holderByNameCodec() { return byNameCodec().xmap(this::wrapAsHolder, Holder::value); }

    @Override public String toString() { return "Registry[" + key.identifier() + "]"; }
}
