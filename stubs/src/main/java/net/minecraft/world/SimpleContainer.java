// Stand-in for Minecraft's SimpleContainer (not the real code): a fixed array of stacks.
package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() { return items.length; }
    public ItemStack getItem(int slot) { return slot >= 0 && slot < items.length ? items[slot] : ItemStack.EMPTY; }

    public ItemStack removeItem(int slot, int amount) {
        if (slot < 0 || slot >= items.length || items[slot].isEmpty() || amount <= 0) return ItemStack.EMPTY;
        ItemStack part = items[slot].split(amount);
        if (items[slot].isEmpty()) items[slot] = ItemStack.EMPTY;
        // This reaches the empty default here, while Minecraft's SimpleContainer notifies its
        // registered listeners.
        setChanged();
        return part;
    }

    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = items[slot];
        items[slot] = ItemStack.EMPTY;
        return stack;
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
        int max = Math.min(getMaxStackSize(), stack.getMaxStackSize());
        if (!stack.isEmpty() && stack.getCount() > max) stack.setCount(max);
        setChanged();
    }

    public void clearContent() {
        Arrays.fill(items, ItemStack.EMPTY);
        setChanged();
    }
}
