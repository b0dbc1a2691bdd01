// Stand-in for NeoForge's RegisterEvent (not the real code): posted once per registry while the mod loads.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> key;
    public RegisterEvent(ResourceKey<? extends Registry<?>> key) { this.key = key; }
    public ResourceKey<? extends Registry<?>> getRegistryKey() { return key; }
}
