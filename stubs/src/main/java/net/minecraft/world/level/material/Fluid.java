// Stand-in for Fluid (not the real code): a fluid kind, compared by identity.
package net.minecraft.world.level.material;

public class Fluid {
}
