// Stand-in for Minecraft's RegistryAccess (not the real code): the one set of registries, for codec contexts.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;

public final class RegistryAccess {
    public static final RegistryAccess INSTANCE = new RegistryAccess();
    private RegistryAccess() {}
    public <T> DynamicOps<T> createSerializationContext(DynamicOps<T> ops) { return ops; }
}
