// Stand-in for Minecraft's Vec3 (not the real code): an immutable double position.
package net.minecraft.world.phys;

import net.minecraft.core.Vec3i;

public class Vec3 {
    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Vec3 atCenterOf(Vec3i pos) { return new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5); }
}
