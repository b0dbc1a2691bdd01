// Stand-in for Minecraft's particle types (not the real code): the particle the mod emits.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public final class ParticleTypes {
    public static final ParticleOptions SOUL_FIRE_FLAME = new ParticleOptions(Identifier.withDefaultNamespace("soul_fire_flame"));
    private ParticleTypes() {}
}
