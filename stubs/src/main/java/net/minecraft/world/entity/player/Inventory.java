// Stand-in for Minecraft's player Inventory (not the real code): 36 main slots, 4 armour slots and the offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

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

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = items[slot];
        items[slot] = ItemStack.EMPTY;
        return stack;
    }

    public ItemStack getSelectedItem() { return items[selected]; }

    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        int count;
        do {
            count = stack.getCount();
            stack.setCount(addResource(stack));
        } while (!stack.isEmpty() && stack.getCount() < count);
        if (stack.getCount() == before && player.isCreative()) {
            stack.setCount(0);
            return true;
        }
        return stack.getCount() < before;
    }

    private int addResource(ItemStack stack) {
        int slot = -1;
        for (int candidate : order()) {
            ItemStack there = items[candidate];
            if (!there.isEmpty() && ItemStack.isSameItemSameComponents(there, stack) && there.getCount() < limit(there)) {
                slot = candidate;
                break;
            }
        }
        for (int free = 0; slot < 0 && free < 36; free++) if (items[free].isEmpty()) slot = free;
        if (slot < 0) return stack.getCount();
        ItemStack there = items[slot];
        int moved = Math.min(stack.getCount(), limit(stack) - (there.isEmpty() ? 0 : there.getCount()));
        if (there.isEmpty()) items[slot] = stack.copyWithCount(moved);
        else there.grow(moved);
        return stack.getCount() - moved;
    }

    private int[] order() {
        int[] order = new int[38];
        order[0] = selected;
        order[1] = SLOT_OFFHAND;
        for (int i = 0; i < 36; i++) order[i + 2] = i;
        return order;
    }

    private int limit(ItemStack stack) { return Math.min(stack.getMaxStackSize(), getMaxStackSize()); }
}
