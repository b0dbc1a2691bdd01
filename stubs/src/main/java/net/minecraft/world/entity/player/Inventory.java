// Stand-in for Minecraft's player Inventory (not the real code): 36 main slots, 4 armour slots and the offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * Armour slots 36 to 39 are plain array cells here and are not tied to what the player wears, and
 * nothing marks the inventory changed.
 */
public class Inventory implements Container {
    public static final int SLOT_OFFHAND = 40;
    public final Player player;
    public int selected;
    private final ItemStack[] items = new ItemStack[41];

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override public int getContainerSize() { return items.length; }
    @Override public ItemStack getItem(int slot) { return items[slot]; }
    @Override public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack taken = items[slot].split(amount);
        if (items[slot].isEmpty()) items[slot] = ItemStack.EMPTY;
        return taken;
    }

    public ItemStack getSelectedItem() { return items[selected]; }

    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        for (int slot = slotFor(stack); slot >= 0 && !stack.isEmpty(); slot = slotFor(stack)) {
            ItemStack part = stack.split(limit(stack) - items[slot].getCount());
            if (items[slot].isEmpty()) items[slot] = part;
            else items[slot].grow(part.getCount());
        }
        if (stack.getCount() == before && player.isCreative()) {
            stack.setCount(0);
            return true;
        }
        return stack.getCount() < before;
    }

    /** A matching stack with room (selected slot, offhand, then main slots), else the first empty main slot, else -1. */
    private int slotFor(ItemStack stack) {
        for (int slot : new int[] {selected, SLOT_OFFHAND}) if (hasRoom(slot, stack)) return slot;
        for (int slot = 0; slot < 36; slot++) if (hasRoom(slot, stack)) return slot;
        for (int slot = 0; slot < 36; slot++) if (items[slot].isEmpty()) return slot;
        return -1;
    }

    private boolean hasRoom(int slot, ItemStack stack) {
        ItemStack there = items[slot];
        return !there.isEmpty() && ItemStack.isSameItemSameComponents(there, stack) && there.getCount() < limit(there);
    }

    private int limit(ItemStack stack) { return Math.min(stack.getMaxStackSize(), getMaxStackSize()); }
}
