// Stand-in for Fluids (not the real code): the fluids the mod and its tests name.
package net.minecraft.world.level.material;

public final class Fluids {
    public static final Fluid EMPTY = new Fluid();
    public static final Fluid LAVA = new Fluid();
    public static final Fluid WATER = new Fluid();
}
