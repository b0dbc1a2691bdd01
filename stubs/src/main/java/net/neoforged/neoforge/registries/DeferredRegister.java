// Stand-in for NeoForge's DeferredRegister (not the real code): entries created in order when their RegisterEvent fires.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import host.Loader;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final String namespace;
    private final Map<Identifier, Map.Entry<DeferredHolder<T, ?>, Supplier<? extends T>>> entries = new LinkedHashMap<>();
    private boolean attached;
    private boolean done;

    private DeferredRegister(ResourceKey<? extends Registry<T>> key, String namespace) {
        this.key = key;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String namespace) {
        return new DeferredRegister<>(key, namespace);
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> factory) {
        if (done) throw new IllegalStateException("Cannot register " + name + " after the registry event fired");
        Identifier id = Identifier.fromNamespaceAndPath(namespace, name);
        DeferredHolder<T, I> holder = new DeferredHolder<>(ResourceKey.create(key, id));
        if (entries.putIfAbsent(id, Map.entry(holder, factory)) != null) throw new IllegalArgumentException("Duplicate registration " + id);
        return holder;
    }

    public void register(IEventBus bus) {
        if (attached) throw new IllegalStateException("DeferredRegister for " + key + " is already attached to a bus");
        attached = true;
        // Adding the key to Loader.registries is extra bookkeeping here; NeoForge's
        // DeferredRegister only adds its event listeners at this point.
        Loader.registries.add(key);
        bus.addListener(RegisterEvent.class, this::addEntries);
    }

    private void addEntries(RegisterEvent event) {
        if (!event.getRegistryKey().equals(key)) return;
        done = true;
        Registry<T> registry = BuiltInRegistries.byKey(key);
        entries.forEach((id, entry) -> {
            T value = entry.getValue().get();
            registry.register(id, value);
            entry.getKey().bind(value);
        });
    }
}
