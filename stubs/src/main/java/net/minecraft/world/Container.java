// Stand-in for Minecraft's Container (not the real code): numbered item slots.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();
    ItemStack getItem(int slot);
    ItemStack removeItem(int slot, int amount);
    void setItem(int slot, ItemStack stack);

    default ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return stack;
    }

    /**
     * This does nothing by default here, while Minecraft makes each container implement it.
     */
    default void setChanged() { }
    default int getMaxStackSize() { return 99; }
    default boolean canPlaceItem(int slot, ItemStack stack) { return true; }
    default void clearContent() { for (int i = 0; i < getContainerSize(); i++) setItem(i, ItemStack.EMPTY); }
}
