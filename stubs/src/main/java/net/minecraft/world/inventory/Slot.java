// Stand-in for Minecraft's Slot (not the real code): one container slot placed in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container container;
    private final int slot;
    public int index;
    public final int x;
    public final int y;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public ItemStack getItem() { return container.getItem(slot); }
    public boolean hasItem() { return !getItem().isEmpty(); }
    public boolean mayPlace(ItemStack stack) { return true; }
    public int getMaxStackSize() { return container.getMaxStackSize(); }
    public int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.getMaxStackSize()); }

    public void set(ItemStack stack) {
        container.setItem(slot, stack);
        setChanged();
    }

    public void setByPlayer(ItemStack stack) { set(stack); }
    public void setChanged() { container.setChanged(); }
    public void onTake(Player player, ItemStack stack) { setChanged(); }

    /**
     * Vanilla first refuses the take when mayPickup fails or the slot disallows modification. Here
     * the only limit is min(count, limit), so a take is never refused.
     */
    public ItemStack safeTake(int count, int limit, Player player) {
        ItemStack taken = container.removeItem(slot, Math.min(count, limit));
        if (taken.isEmpty()) return ItemStack.EMPTY;
        if (getItem().isEmpty()) setByPlayer(ItemStack.EMPTY);
        onTake(player, taken);
        return taken;
    }

    public ItemStack safeInsert(ItemStack stack, int amount) {
        if (stack.isEmpty() || !mayPlace(stack)) return stack;
        ItemStack current = getItem();
        int n = Math.min(Math.min(amount, stack.getCount()), getMaxStackSize(stack) - current.getCount());
        if (n > 0 && current.isEmpty()) setByPlayer(stack.split(n));
        else if (n > 0 && ItemStack.isSameItemSameComponents(current, stack)) {
            stack.shrink(n);
            current.grow(n);
            setByPlayer(current);
        }
        return stack.isEmpty() ? ItemStack.EMPTY : stack;
    }
}
