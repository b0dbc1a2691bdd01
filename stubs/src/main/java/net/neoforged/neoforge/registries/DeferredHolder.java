// Stand-in for NeoForge's DeferredHolder (not the real code): a registry entry filled in when its registry event fires.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;
    private R value;
    public DeferredHolder(ResourceKey<R> key) { this.key = key; }

    @SuppressWarnings("unchecked")
    public T get() {
        if (value == null) throw new NullPointerException("Trying to access unbound value: " + key);
        return (T) value;
    }

    void bind(R value) { this.value = value; }
}
