// Stand-in for Minecraft's player abilities (not the real code): the creative flag.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild;
}
