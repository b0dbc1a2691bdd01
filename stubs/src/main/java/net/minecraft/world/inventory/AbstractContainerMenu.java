// Stand-in for Minecraft's container menu (not the real code): slots, data slots, the carried stack and the vanilla click rules.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import host.Menus;
import net.minecraft.util.Prediction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("This menu has no type");
        return menuType;
    }

    public Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public DataSlot addDataSlot(DataSlot data) {
        dataSlots.add(data);
        return data;
    }

    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { carried = stack; }
    public abstract boolean stillValid(Player player);
    public abstract ItemStack quickMoveStack(Player player, int index);
    public boolean clickMenuButton(Player player, int button) { return false; }
    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) { return true; }

    public void removed(Player player) {
        if (carried.isEmpty()) return;
        if (!player.getInventory().add(carried)) player.drop(carried, false, Prediction.SERVER_ONLY);
        carried = ItemStack.EMPTY;
    }

    /**
     * Vanilla sends changed slots to the client; here every slot stack, the carried stack and
     * every data slot value are copied by index into the menu Menus.twin pairs with this one, and
     * then Menus.copyInventory runs. With no twin, nothing happens.
     */
    public void broadcastChanges() {
        AbstractContainerMenu twin = Menus.twin(this);
        if (twin == null) return;
        for (int i = 0; i < slots.size(); i++) twin.slots.get(i).set(slots.get(i).getItem().copy());
        twin.carried = carried.copy();
        for (int i = 0; i < dataSlots.size(); i++) twin.dataSlots.get(i).set(dataSlots.get(i).get());
        Menus.copyInventory();
    }

    private static void drop(Player player, ItemStack stack) { if (!stack.isEmpty()) player.drop(stack, true, Prediction.SERVER_ONLY); }

    /**
     * Vanilla also handles drag clicks that spread the carried stack over several slots, runs item
     * click overrides first and checks mayPickup before taking. This stub has no drag input and
     * goes straight to the rules below.
     */
    public void clicked(int slotId, int button, ContainerInput input, Player player) {
        if (slotId == -999 && input == ContainerInput.PICKUP && (button == 0 || button == 1) && !carried.isEmpty()) {
            drop(player, button == 0 ? carried : carried.split(1));
            if (button == 0 || carried.isEmpty()) carried = ItemStack.EMPTY;
            return;
        }
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        ItemStack inSlot = slot.getItem();
        switch (input) {
            case PICKUP -> {
                if (button != 0 && button != 1) return;
                boolean same = ItemStack.isSameItemSameComponents(inSlot, carried);
                if (inSlot.isEmpty() || same && slot.mayPlace(carried)) {
                    carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
                } else if (carried.isEmpty()) {
                    carried = slot.safeTake(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2, Integer.MAX_VALUE, player);
                } else if (slot.mayPlace(carried) && carried.getCount() <= slot.getMaxStackSize(carried)) {
                    slot.setByPlayer(carried);
                    slot.onTake(player, inSlot);
                    carried = inSlot;
                } else if (same) {
                    carried.grow(slot.safeTake(inSlot.getCount(), carried.getMaxStackSize() - carried.getCount(), player).getCount());
                }
                slot.setChanged();
            }
            case QUICK_MOVE -> {
                ItemStack moved = quickMoveStack(player, slotId);
                while (!moved.isEmpty() && slot.hasItem() && slot.getItem().getItem() == moved.getItem()) moved = quickMoveStack(player, slotId);
            }
            case SWAP -> {
                if (!(button >= 0 && button < 9 || button == 40)) return;
                Inventory inventory = player.getInventory();
                ItemStack held = inventory.getItem(button);
                if (held.isEmpty() && inSlot.isEmpty()) return;
                if (held.isEmpty()) {
                    inventory.setItem(button, inSlot);
                    slot.setByPlayer(ItemStack.EMPTY);
                    slot.onTake(player, inSlot);
                } else if (slot.mayPlace(held)) {
                    int max = slot.getMaxStackSize(held);
                    if (held.getCount() > max) {
                        slot.setByPlayer(held.split(max));
                        if (!inSlot.isEmpty()) {
                            slot.onTake(player, inSlot);
                            if (!inventory.add(inSlot)) drop(player, inSlot);
                        }
                    } else {
                        inventory.setItem(button, inSlot);
                        slot.setByPlayer(held);
                        if (!inSlot.isEmpty()) slot.onTake(player, inSlot);
                    }
                }
                inventory.setChanged();
            }
            case CLONE -> {
                if (player.getAbilities().instabuild && carried.isEmpty() && !inSlot.isEmpty()) carried = inSlot.copyWithCount(inSlot.getMaxStackSize());
            }
            case THROW -> {
                if (carried.isEmpty() && !inSlot.isEmpty()) drop(player, slot.safeTake(button == 0 ? 1 : inSlot.getCount(), Integer.MAX_VALUE, player));
            }
            case PICKUP_ALL -> {
                if (carried.isEmpty() || slot.hasItem()) return;
                int start = button == 0 ? 0 : slots.size() - 1;
                int step = button == 0 ? 1 : -1;
                for (int pass = 0; pass < 2; pass++) {
                    for (int i = start; i >= 0 && i < slots.size() && carried.getCount() < carried.getMaxStackSize(); i += step) {
                        Slot other = slots.get(i);
                        ItemStack stack = other.getItem();
                        if (stack.isEmpty() || !ItemStack.isSameItemSameComponents(stack, carried) || !canTakeItemForPickAll(carried, other)) continue;
                        if (pass == 0 && stack.getCount() == stack.getMaxStackSize()) continue;
                        carried.grow(other.safeTake(stack.getCount(), carried.getMaxStackSize() - carried.getCount(), player).getCount());
                    }
                }
            }
        }
    }

    public boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        int first = reverse ? end - 1 : start, step = reverse ? -1 : 1;
        if (stack.getMaxStackSize() > 1) {
            for (int i = first; !stack.isEmpty() && i >= start && i < end; i += step) {
                Slot slot = slots.get(i);
                ItemStack current = slot.getItem();
                if (current.isEmpty() || !ItemStack.isSameItemSameComponents(stack, current) || !slot.mayPlace(stack)) continue;
                int n = Math.min(stack.getCount(), slot.getMaxStackSize(current) - current.getCount());
                if (n <= 0) continue;
                stack.shrink(n);
                current.grow(n);
                slot.setChanged();
                moved = true;
            }
        }
        for (int i = first; !stack.isEmpty() && i >= start && i < end; i += step) {
            Slot slot = slots.get(i);
            if (slot.hasItem() || !slot.mayPlace(stack)) continue;
            slot.setByPlayer(stack.split(slot.getMaxStackSize(stack)));
            slot.setChanged();
            moved = true;
            break;
        }
        return moved;
    }
}
