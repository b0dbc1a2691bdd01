// Stand-in for SlotDisplay (not the real code): what a recipe slot shows.
package net.minecraft.world.item.crafting.display;

import net.minecraft.world.item.ItemStackTemplate;

public interface SlotDisplay {
    record ItemStackSlotDisplay(ItemStackTemplate stack) implements SlotDisplay {
    }
}
