// Stand-in for Minecraft's particle options (not the real code): a particle type id.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public record ParticleOptions(Identifier id) {}
