// Stand-in for Minecraft's RegistryAccess (not the real code): the one set of registries, for codec contexts.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;
import net.minecraft.resources.RegistryOps;

public final class RegistryAccess {
    public static final RegistryAccess INSTANCE = new RegistryAccess();
    private RegistryAccess() {}
    public <T> RegistryOps<T> createSerializationContext(DynamicOps<T> ops) { return RegistryOps.create(ops); }
}
