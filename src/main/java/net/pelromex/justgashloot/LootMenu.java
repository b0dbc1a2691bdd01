/*
 * Builds the container menu for a loot machine, adding slots in this index order: 36 read-only
 * output slots that mirror the machine's templates, five upgrade slots, then the player's 36
 * inventory slots. With a LootEntity, clicks on output slots never use vanilla slot logic and
 * become machine.extract calls instead. Changed output counts go to the client as a CountState
 * packet whenever the outputs revision moves. With a null machine, plain containers hold the
 * synced templates and upgrades. Every click or shift-click hands the machine its pre-click
 * player-slot revision through bindInstaller.
 */
package net.pelromex.justgashloot;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.anti_ad.mc.ipn.api.IPNIgnore;

@IPNIgnore
public final class LootMenu extends VersionedMenu {
    /**
     * Slot-index bounds: outputs are 0..35, upgrades 36..40 with slot 40 as the player/key slot,
     * main inventory 41..67 and hotbar 68..76, with END exclusive. They match the constructor's
     * order only while OUTPUT_SLOTS is 36 and UPGRADE_SLOTS is 5.
     */
    public static final int UPGRADES = 36;
    public static final int PLAYER = 41;
    public static final int HOTBAR = 68;
    public static final int END = 77;
    public static final int WIDTH = 176;
    public static final int HEIGHT = 222;
    /**
     * Button 0 toggles pause, and buttons 1 to 36 delete output slot (button minus this base), so
     * button 1 deletes slot 0.
     */
    public static final int DELETE_OUTPUT_BASE = 1;
    public final LootEntity machine;
    public final boolean trial;
    /**
     * Per-output counts, refreshed from the machine on the server and sent as a copy whenever the
     * outputs revision changes.
     */
    public final long[] counts = new long[LootRules.OUTPUT_SLOTS];
    public boolean paused;
    private final Inventory inventory;
    /**
     * Starting at Long.MIN_VALUE makes the first broadcast send counts.
     */
    private long lastRevision = Long.MIN_VALUE;

    public LootMenu(int id, Inventory inventory) {
        // The cast selects the LootEntity overload, which gives a non-trial menu for a null
        // machine.
        this(id, inventory, (LootEntity) null);
    }

    public LootMenu(int id, Inventory inventory, boolean trial) {
        this(id, inventory, null, trial);
    }

    public LootMenu(int id, Inventory inventory, LootEntity machine) {
        this(id, inventory, machine, machine != null && machine.isTrial());
    }

    private LootMenu(int id, Inventory inventory, LootEntity machine, boolean trial) {
        super((trial ? ModContent.TRIAL_MENU : ModContent.MENU).get(), id);
        this.machine = machine;
        this.inventory = inventory;
        this.trial = trial;
        // Syncs the pause flag as 0 or 1; get reads the machine when there is one, and set stores
        // the received value in paused.
        addDataSlot(new DataSlot() {
            @Override
            public int get() {
                return (machine == null ? paused : machine.paused()) ? 1 : 0;
            }

            @Override
            public void set(int value) {
                paused = value != 0;
            }
        });
        // With a machine, getItem reads machine templates and setItem is ignored. removeItem
        // always returns empty, so vanilla slot code can never take or overwrite output items.
        var view = new SimpleContainer(LootRules.OUTPUT_SLOTS) {
            @Override
            public ItemStack getItem(int slot) {
                return machine == null ? super.getItem(slot) : machine.template(slot);
            }

            @Override
            public ItemStack removeItem(int slot, int amount) {
                return ItemStack.EMPTY;
            }

            @Override
            public void setItem(int slot, ItemStack stack) {
                if (machine == null) super.setItem(slot, stack);
            }
        };
        for (int i = 0; i < LootRules.OUTPUT_SLOTS; i++) {
            // Four rows of nine: slot 10 sits at x = 8 + 1*18 = 26 and y = 18 + 1*18 = 36.
            addSlot(new Slot(view, i, 8 + i % 9 * 18, 18 + i / 9 * 18) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return false;
                }
            });
        }
        var upgrades = machine == null ? new SimpleContainer(LootRules.UPGRADE_SLOTS) : machine.upgrades;
        int[] xs = {39, 57, 75, 93, 119};
        for (int i = 0; i < LootRules.UPGRADE_SLOTS; i++) {
            int upgradeIndex = i;
            addSlot(new Slot(upgrades, i, xs[i], 104) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    // In a trial menu, slot 4 takes trial keys instead of a player upgrade.
                    if (trial && upgradeIndex == 4) {
                        return machine == null ? TrialKeys.accepts(stack) : machine.canInstall(upgradeIndex, stack);
                    }
                    if (!(stack.getItem() instanceof UpgradeItem upgrade)) return false;
                    // Slot 4 takes only PLAYER-category upgrades, and slots 0 to 3 take only the
                    // other categories.
                    boolean player = upgradeIndex == 4;
                    if (player != (upgrade.category == UpgradeItem.Category.PLAYER)) return false;
                    if (machine != null) return machine.canInstall(upgradeIndex, stack);
                    // Without a machine, a category already present in another upgrade slot is
                    // refused.
                    for (int j = 0; j < LootRules.UPGRADE_SLOTS; j++) {
                        if (j != upgradeIndex && upgrades.getItem(j).getItem() instanceof UpgradeItem other
                                && other.category == upgrade.category) return false;
                    }
                    return true;
                }

                @Override
                public int getMaxStackSize() {
                    return trial && upgradeIndex == 4 ? 64 : 1;
                }
            });
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, 9 + row * 9 + col, 8 + col * 18, 140 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col, 8 + col * 18, 198));
    }

    @Override
    public boolean stillValid(Player player) {
        // A null machine is always valid. Otherwise the machine must not be removed, must be in
        // the player's level, and the player must be within 8 blocks of the block centre (64 is 8
        // squared).
        return machine == null || !machine.isRemoved() && player.level() == machine.getLevel()
                && player.distanceToSqr(machine.getBlockPos().getX() + 0.5, machine.getBlockPos().getY() + 0.5, machine.getBlockPos().getZ() + 0.5) <= 64.0D;
    }

    @Override
    public boolean clickMenuButton(Player player, int button) {
        // Only a non-spectator in range, whose open menu is this one, can press buttons.
        if (machine == null || player.containerMenu != this || !stillValid(player) || player.isSpectator()) return false;
        if (button == 0) machine.setPaused(!machine.paused());
        else if (button >= 1 && button < LootRules.OUTPUT_SLOTS + DELETE_OUTPUT_BASE) {
            // A refused delete returns false, so nothing is broadcast.
            if (!machine.deleteOutput(button - DELETE_OUTPUT_BASE)) return false;
        } else {
            return false;
        }
        broadcastChanges();
        return true;
    }

    @Override
    public void broadcastChanges() {
        super.broadcastChanges();
        if (machine == null || !(inventory.player instanceof ServerPlayer player)) return;
        // An unchanged revision means the counts already sent are current.
        if (lastRevision == machine.outputs.revision()) return;
        for (int i = 0; i < LootRules.OUTPUT_SLOTS; i++) counts[i] = machine.count(i);
        UiNetwork.send(player, new CountState(containerId, counts.clone()));
        lastRevision = machine.outputs.revision();
    }

    @Override
    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
        // Double-click gathering never pulls from the virtual output slots.
        return slot.index >= UPGRADES && super.canTakeItemForPickAll(stack, slot);
    }

    @Override
    public void handleClick(int slotId, int button, String type, Player player) {
        // The revision is read before the click and passed back in finally, so bindInstaller runs
        // even when the click throws.
        long before = machine == null ? 0 : machine.playerSlotRevision;
        try {
            handleClickInternal(slotId, button, type, player);
        } finally {
            if (machine != null) machine.bindInstaller(player, before);
        }
    }

    private void handleClickInternal(int slotId, int button, String type, Player player) {
        // Negative ids, such as clicks outside the window, and all non-output slots take the
        // vanilla path.
        if (slotId < 0 || slotId >= UPGRADES) {
            vanillaClicked(slotId, button, type, player);
            return;
        }
        if (machine == null || !stillValid(player) || player.isSpectator()) return;
        if (type.equals("QUICK_MOVE")) {
            quickMoveStack(player, slotId);
            return;
        }
        ItemStack template = machine.template(slotId);
        if (template.isEmpty()) return;
        if (type.equals("PICKUP") && (button == 0 || button == 1)) {
            ItemStack carried = getCarried();
            if (!carried.isEmpty() && !Platform.sameItem(template, carried)) return;
            // Fills the carried stack up to the template's max size. With max 64 and 60 carried,
            // room is 4, so a left click takes 4 and a right click takes 1. A full hand gives room
            // 0 and takes nothing, and Math.max keeps a negative room at zero.
            int room = template.getMaxStackSize() - carried.getCount();
            int requested = button == 1 ? Math.min(1, room) : room;
            ItemStack taken = machine.extract(slotId, Math.max(0, requested), false);
            if (carried.isEmpty()) setCarried(taken);
            else carried.grow(taken.getCount());
        } else if (type.equals("SWAP") && (button >= 0 && button < 9 || button == 40)) {
            // Number keys 0 to 8 and the offhand key (40) are used directly as Inventory indices.
            // The target stack is topped up the same way as the cursor rather than swapped.
            ItemStack target = inventory.getItem(button);
            if (!target.isEmpty() && !Platform.sameItem(template, target)) return;
            int room = template.getMaxStackSize() - target.getCount();
            ItemStack taken = machine.extract(slotId, Math.max(0, room), false);
            if (target.isEmpty()) inventory.setItem(button, taken);
            else target.grow(taken.getCount());
            inventory.setChanged();
        } else if (type.equals("THROW") && getCarried().isEmpty()) {
            // Button 0 drops one item; any other button drops up to a full stack of the template's
            // max size.
            Platform.drop(player, machine.extract(slotId, button == 0 ? 1 : template.getMaxStackSize(), false), true);
        } else if (type.equals("CLONE") && player.getAbilities().instabuild && getCarried().isEmpty()) {
            // Creative clone hands out a full template copy without extracting anything from the
            // machine.
            setCarried(template.copyWithCount(template.getMaxStackSize()));
        }
        broadcastChanges();
    }

    public ItemStack quickMoveStack(Player player, int index) {
        long before = machine == null ? 0 : machine.playerSlotRevision;
        try {
            return quickMoveInternal(player, index);
        } finally {
            if (machine != null) machine.bindInstaller(player, before);
        }
    }

    private ItemStack quickMoveInternal(Player player, int index) {
        if (index < 0 || index >= END) return ItemStack.EMPTY;
        if (!stillValid(player)) return ItemStack.EMPTY;
        if (index < UPGRADES) {
            if (machine == null) return ItemStack.EMPTY;
            var result = ItemStack.EMPTY;
            // Each pass offers the stack from a true-flag extract to the player slots, filling
            // from the hotbar end. A false-flag extract then takes only the count that fit. The
            // loop stops when nothing is offered or moved, or after 37 passes, and the last
            // extracted stack is returned.
            for (int pass = 0; pass < UPGRADES + 1; pass++) {
                var offered = machine.extract(index, Integer.MAX_VALUE, true);
                if (offered.isEmpty()) break;
                int before = offered.getCount();
                if (!moveItemStackTo(offered, PLAYER, END, true)) break;
                int moved = before - offered.getCount();
                if (moved <= 0) break;
                result = machine.extract(index, moved, false);
            }
            return result;
        }
        var slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        var stack = slot.getItem();
        var original = stack.copy();
        boolean moved;
        // Upgrade slots move back to the player. Trial keys and PLAYER upgrades aim at slot 40 and
        // other upgrades at 36 to 39, where each slot's mayPlace still applies. Anything else
        // moves between main inventory and hotbar.
        if (index < PLAYER) moved = moveItemStackTo(stack, PLAYER, END, true);
        else if (trial && TrialKeys.accepts(stack)) moved = moveItemStackTo(stack, PLAYER - 1, PLAYER, false);
        else if (stack.getItem() instanceof UpgradeItem upgrade) {
            moved = upgrade.category == UpgradeItem.Category.PLAYER
                    ? moveItemStackTo(stack, PLAYER - 1, PLAYER, false)
                    : moveItemStackTo(stack, UPGRADES, PLAYER - 1, false);
        } else if (index < HOTBAR) moved = moveItemStackTo(stack, HOTBAR, END, false);
        else moved = moveItemStackTo(stack, PLAYER, HOTBAR, false);
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        slot.onTake(player, stack);
        return original;
    }
}
