// Stand-in for Minecraft's tooltip display component (not the real code): the default, showing everything.
package net.minecraft.world.item.component;

public record TooltipDisplay() {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay();
}
