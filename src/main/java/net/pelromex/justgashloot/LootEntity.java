/*
 * Block entity that runs a loot generator or, when its block is a TrialBlock, a trial simulator.
 * It keeps bulk output slots with long counts, a five-slot upgrade container, lava and energy
 * counters, and a MachineMemory holding table, key, owner, pause and cycle state. On each server
 * tick, serverTick checks its preconditions and advances the generation cycle, which draws fuel
 * through an inline Fuel. When a cycle completes, it rolls the table rolls() times and passes
 * every stack through addGeneratedLoot: void rules first, then an optional bridge deposit, then
 * the bulk outputs. Saved state goes out through savedLoot and savedUpgrades and comes back
 * through loadLoot and loadUpgrades.
 */
package net.pelromex.justgashloot;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;

public final class LootEntity extends VersionedEntity implements MenuProvider {
    /**
     * Slots match items with Platform::sameItem and keep a one-count template, while the amounts
     * live in the inventory as longs.
     */
    final BulkInventory<ItemStack> outputs = new BulkInventory<>(LootRules.OUTPUT_SLOTS, Platform::sameItem, stack -> stack.copyWithCount(1));
    /**
     * Slots 0 to 3 take one upgrade per category. Slot 4 takes the player upgrade, or the key
     * stack on a trial block.
     */
    public final SimpleContainer upgrades = new SimpleContainer(LootRules.UPGRADE_SLOTS) {
        @Override
        public boolean canPlaceItem(int slot, ItemStack stack) {
            return canInstall(slot, stack);
        }

        @Override
        public void setItem(int slot, ItemStack stack) {
            // Validation is skipped while loading, so saved items return to their saved slots;
            // sanitizeUpgrades removes invalid ones afterwards. Empty stacks always pass, so any
            // slot can be cleared.
            if (!loadingInputs && !stack.isEmpty() && !canInstall(slot, stack)) {
                return;
            }
            // Every write to slot 4, clearing included, bumps this counter. bindInstaller compares
            // it with a value captured earlier to tell whether the slot changed.
            if (slot == 4) {
                playerSlotRevision++;
            }
            // The count is clamped by inputLimit. For example, 80 keys on a trial block are stored
            // as 64, and 3 upgrades on a generator are stored as 1.
            super.setItem(slot, stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(Math.min(stack.getCount(), inputLimit(slot))));
        }

        @Override
        public void setChanged() {
            super.setChanged();
            // Taking out the player upgrade drops ownership straight away. This is skipped during
            // loading because loadUpgrades empties every slot first.
            if (!loadingInputs && getItem(4).isEmpty() && memory != null && memory.owner != null) {
                clearOwner();
            }
            LootEntity.this.setChanged();
        }

        @Override
        public int getMaxStackSize() {
            return isTrial() ? 64 : 1;
        }
    };
    int lava;
    int energy;
    long revision;
    long playerSlotRevision;
    MachineMemory memory = new MachineMemory();
    /**
     * Holds the table object whose roll threw. serverTick compares by identity and skips that
     * table until setTable clears this field.
     */
    private transient Object failedTable;
    private transient ServerPlayer simulatedPlayer;
    private boolean contentsDropped;
    private boolean loadingInputs;
    private UUID warnedPlayer;
    /**
     * Long.MIN_VALUE means no warning has been sent yet. warn tests for it directly because time -
     * Long.MIN_VALUE overflows to a negative number.
     */
    private long warningTick = Long.MIN_VALUE;

    public LootEntity(BlockPos position, BlockState state) {
        super(position, state);
    }

    public boolean isTrial() {
        return getBlockState().getBlock() instanceof TrialBlock;
    }

    // Slot 4 holds the player upgrade, or the key stack on a trial simulator.
    int inputLimit(int slot) {
        return isTrial() && slot == 4 ? 64 : 1;
    }

    @Override
    public void setChanged() {
        revision++;
        super.setChanged();
    }

    public long count(int slot) {
        return outputs.count(slot);
    }

    public ItemStack template(int slot) {
        ItemStack result = outputs.type(slot);
        return result == null ? ItemStack.EMPTY : result.copyWithCount(1);
    }

    /**
     * Returns the amount that did not fit. An empty item gives back the full amount, while a
     * void-rule match gives 0, so that loot is discarded as if stored.
     */
    public long addGeneratedLoot(ItemStack item, long amount) {
        if (level != null && Platform.clientSide(level)) {
            throw new IllegalStateException("Server only");
        }
        if (amount < 0) {
            throw new IllegalArgumentException("Negative amount");
        }
        if (item.isEmpty()) {
            return amount;
        }
        if (FilterPlatform.matches(item, memory.voidRules)) {
            return 0;
        }
        if (amount > 0 && SccBridge.enabled()) {
            // The bridge sees at most 4096 per call. If amount is 5000 and the bridge accepts all
            // 4096, the remaining 904 go to the outputs.
            int tentative = (int) Math.min(amount, 4096L);
            ItemStack left = SccBridge.deposit(this, item.copyWithCount(tentative));
            long accepted = tentative - left.getCount();
            amount -= accepted;
        }
        long before = amount;
        amount = outputs.insert(item, amount);
        // The revision only moves when the outputs actually accepted something.
        if (before != amount) {
            setChanged();
        }
        return amount;
    }

    public ItemStack extract(int slot, int maximum, boolean simulate) {
        if (maximum < 0) {
            throw new IllegalArgumentException("Negative amount");
        }
        ItemStack prototype = template(slot);
        if (prototype.isEmpty() || maximum == 0) {
            return ItemStack.EMPTY;
        }
        // The result is bounded by the stored count, the caller's maximum and the item's stack
        // size. With 300 stored, Integer.MAX_VALUE requested and a stack size of 64, it returns
        // 64.
        int amount = (int) Math.min(count(slot), Math.min(maximum, prototype.getMaxStackSize()));
        ItemStack result = prototype.copyWithCount(amount);
        if (!simulate && amount > 0) {
            outputs.extract(slot, amount);
            setChanged();
        }
        return result;
    }

    public String tableId() {
        return memory.table;
    }

    boolean deleteOutput(int slot) {
        if (level != null && Platform.clientSide(level)) return false;
        // Out-of-range or empty slots are rejected. Restoring a null type with count 0 is what
        // empties the slot.
        if (slot < 0 || slot >= outputs.size() || count(slot) == 0) return false;
        outputs.restore(slot, null, 0L);
        setChanged();
        return true;
    }

    public boolean paused() {
        return memory.paused;
    }

    public void setPaused(boolean value) {
        if (memory.paused != value) {
            memory.paused = value;
            // Pausing turns off the trial OPERATING state. Unpausing leaves it alone until a later
            // tick sets it.
            if (value) {
                operating(false);
            }
            setChanged();
        }
    }

    public List<String> voidRules() {
        return List.copyOf(memory.voidRules);
    }

    public void setVoidRules(List<String> rules) {
        memory.voidRules = VoidRules.restore(rules);
        setChanged();
    }

    public String ownerName() {
        return memory.owner == null ? "" : memory.ownerName;
    }

    public void setTable(String id) {
        setTable(id, TrialKeys.vanillaRequirement(id), 1);
    }

    public void setTable(String id, String key, int count) {
        if (!LootRuntime.validId(id)) {
            throw new IllegalArgumentException("Invalid loot table ID");
        }
        // An unchanged setting keeps the cycle progress. Setting the same id after a failure goes
        // on past this check, clears failedTable and allows a retry.
        if (id.equals(memory.table) && key.equals(memory.key)
            && count == memory.keyCount && failedTable == null) {
            return;
        }
        memory.table = id;
        memory.key = key;
        memory.keyCount = count;
        memory.cycle.reset();
        failedTable = null;
        operating(false);
        setChanged();
    }

    /**
     * The revision argument is the playerSlotRevision value the caller captured. If it differs and
     * slot 4 holds an item, the slot was rewritten since, so this player becomes the owner. Trial
     * blocks never have owners.
     */
    void bindInstaller(Player player, long revision) {
        if (isTrial()) return;
        if (playerSlotRevision != revision && !upgrades.getItem(4).isEmpty()) {
            // A new owner restarts the cycle and discards the cached simulated player of the old
            // owner.
            if (!player.getUUID().equals(memory.owner)) {
                memory.cycle.reset();
                simulatedPlayer = null;
            }
            memory.owner = player.getUUID();
            memory.ownerName = LootRuntime.playerName(player);
            setChanged();
        }
        if (upgrades.getItem(4).isEmpty() && memory.owner != null) {
            clearOwner();
        }
    }

    private void clearOwner() {
        memory.owner = null;
        memory.ownerName = "";
        memory.cycle.reset();
        simulatedPlayer = null;
        setChanged();
    }

    GenerationCycle.Settings settings() {
        // Tiers are indexed by category ordinal, and a category with no upgrade stays at tier 0.
        // Slot 4 is not read here.
        int[] tiers = new int[4];
        for (int slot = 0; slot < 4; slot++) {
            if (upgrades.getItem(slot).getItem() instanceof UpgradeItem item) {
                tiers[item.category.ordinal()] = item.tier;
            }
        }
        return new GenerationCycle.Settings(tiers[0], tiers[1], tiers[2], tiers[3]);
    }

    ServerPlayer playerContext(ServerLevel level) {
        if (isTrial()) return null;
        if (upgrades.getItem(4).isEmpty() || memory.owner == null) return null;
        // An online owner is used first. Otherwise a simulated player is created once and moved to
        // the block centre on each call, so block (10, 64, -3) gives (10.5, 64.5, -2.5).
        ServerPlayer online = level.getServer().getPlayerList().getPlayer(memory.owner);
        if (online != null) return online;
        if (simulatedPlayer == null) simulatedPlayer = LootRuntime.simulate(level, memory.owner, memory.ownerName);
        simulatedPlayer.setPos(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5);
        return simulatedPlayer;
    }

    public void serverTick() {
        if (!(level instanceof ServerLevel serverLevel)) return;
        boolean operating = false;
        try {
            if (memory.paused) return;
            // super.setChanged marks the entity dirty without bumping revision. A failed flush
            // ends the tick before any generation happens.
            try { SccBridge.flush(this); } catch (RuntimeException escaped) { super.setChanged(); return; }
            if (memory.table.isEmpty()) return;
            LootTable table = LootRuntime.resolve(serverLevel, memory.table);
            if (table == null || table == failedTable) return;
            // A trial block needs the stack in slot 4 to match the configured key and count. A
            // generator runs only while no key is set.
            if (isTrial() && !TrialKeys.matches(upgrades.getItem(4),
                memory.key, memory.keyCount)) return;
            if (!isTrial() && !memory.key.isEmpty()) return;
            // An owner is only required when the player upgrade is installed.
            boolean needsOwner = !isTrial() && !upgrades.getItem(4).isEmpty();
            if (needsOwner && memory.owner == null) return;
            try {
                if (!memory.cycle.tick(settings(), new GenerationCycle.Fuel() {
                    @Override public boolean takeEnergy(int amount) {
                        // Returns false without taking anything when the stock is short. It also
                        // refuses when the stock is 0 and the balance needs energy per cycle, even
                        // for a request of 0.
                        if (energy < amount || energy == 0 && memory.cycle.balance.energyPerCycle > 0) return false;
                        energy -= amount;
                        return true;
                    }

                    @Override public boolean takeLava(int amount) {
                        if (lava < amount || lava == 0 && memory.cycle.balance.lavaPerCycle > 0) return false;
                        lava -= amount;
                        return true;
                    }
                })) {
                    // A false result means the cycle has not completed. operating still reports
                    // whether it moved forward this tick.
                    operating = memory.cycle.advanced;
                    super.setChanged();
                    return;
                }
                operating = memory.cycle.advanced;
                super.setChanged();
                ServerPlayer context = playerContext(serverLevel);
                List<ItemStack> loot = new ArrayList<>();
                for (int roll = 0; roll < memory.cycle.rolls(); roll++) {
                    loot.addAll(isTrial()
                        ? LootRuntime.rollTrial(serverLevel, worldPosition, table,
                        upgrades.getItem(4), memory.cycle.luck())
                        : LootRuntime.roll(serverLevel, worldPosition, table, context, memory.cycle.luck()));
                }
                // Keys are consumed after the rolls, which use the key stack, and before the loot
                // is stored.
                if (isTrial()) upgrades.removeItem(4, memory.keyCount);
                for (ItemStack item : loot) {
                    if (!item.isEmpty()) addGeneratedLoot(item, item.getCount());
                }
                memory.cycle.next(settings());
            } catch (RuntimeException escaped) {
                operating = false;
                failedTable = table;
                memory.cycle.reset();
                super.setChanged();
                LogUtils.getLogger().error("{} at {} paused while rolling {}",
                    isTrial() ? "Trial Simulator" : "Loot Generator", worldPosition, memory.table, escaped);
            }
        } finally {
            // Runs on every exit. Early returns leave operating false, which turns the trial
            // block's OPERATING state off.
            operating(operating);
        }
    }

    private void operating(boolean value) {
        // Only trial blocks carry OPERATING. Flag 3 updates neighbours and sends the change to
        // clients, and the write is skipped when the value already matches.
        if (!isTrial() || level == null || Platform.clientSide(level)) return;
        BlockState state = level.getBlockState(worldPosition);
        if (state.getBlock() instanceof TrialBlock && state.getValue(TrialBlock.OPERATING) != value) {
            level.setBlock(worldPosition, state.setValue(TrialBlock.OPERATING, value), 3);
        }
    }

    public boolean canInstall(int slot, ItemStack stack) {
        if (slot < 0 || slot >= LootRules.UPGRADE_SLOTS) return false;
        if (stack.isEmpty()) return true;
        // Any key accepted by TrialKeys fits, as does a single item matching the configured key.
        if (isTrial() && slot == 4) {
            return TrialKeys.accepts(stack) || TrialKeys.matches(stack, memory.key, 1);
        }
        if (!(stack.getItem() instanceof UpgradeItem upgrade)) return false;
        // Player upgrades go only in slot 4, and slot 4 takes only player upgrades.
        if ((slot == 4) != (upgrade.category == UpgradeItem.Category.PLAYER)) return false;
        // A category already installed in another slot blocks a second one. The target slot itself
        // is left out of the check, so replacing in place is allowed.
        for (int other = 0; other < LootRules.UPGRADE_SLOTS; other++) {
            if (other != slot && upgrades.getItem(other).getItem() instanceof UpgradeItem installed
                && installed.category == upgrade.category) return false;
        }
        return true;
    }

    public int dropStacks(boolean block) {
        // Counts the stacks a break would spill, with the block itself counted as one. The output
        // loop stops once the total passes SAFE_DROP_STACKS, since guarded only needs to know the
        // threshold was crossed.
        int total = block ? 1 : 0;
        for (int slot = 0; slot < LootRules.UPGRADE_SLOTS; slot++) {
            if (!upgrades.getItem(slot).isEmpty()) total = LootRules.addDropStacks(total, 1L, 1);
        }
        for (int slot = 0; slot < LootRules.OUTPUT_SLOTS && total <= LootRules.SAFE_DROP_STACKS; slot++) {
            ItemStack type = outputs.type(slot);
            if (type != null) total = LootRules.addDropStacks(total, count(slot), type.getMaxStackSize());
        }
        return total;
    }

    public boolean guarded() {
        return dropStacks(true) > LootRules.SAFE_DROP_STACKS;
    }

    public void warn(Player player) {
        if (level == null || Platform.clientSide(level)) return;
        long time = level.getGameTime();
        // A message is sent for a different player, after 40 or more game ticks, or on the first
        // warning.
        if (!player.getUUID().equals(warnedPlayer) || time - warningTick >= 40 || warningTick == Long.MIN_VALUE) {
            if (player instanceof ServerPlayer server) {
                server.sendSystemMessage(Component.translatable("message.justgashloot.large_drop"));
            }
            warnedPlayer = player.getUUID();
            warningTick = time;
        }
    }

    public void dropContents() {
        // contentsDropped stops a second drop; loadLoot resets it.
        if (contentsDropped || level == null || Platform.clientSide(level)) return;
        contentsDropped = true;
        for (int slot = 0; slot < LootRules.OUTPUT_SLOTS; slot++) {
            while (count(slot) > 0) Block.popResource(level, worldPosition, extract(slot, Integer.MAX_VALUE, false));
        }
        for (int slot = 0; slot < LootRules.UPGRADE_SLOTS; slot++) {
            ItemStack installed = upgrades.removeItemNoUpdate(slot);
            if (!installed.isEmpty()) Block.popResource(level, worldPosition, installed);
        }
        energy = 0;
        lava = 0;
    }

    List<StoredLoot> savedLoot() {
        List<StoredLoot> saved = new ArrayList<>();
        for (int slot = 0; slot < LootRules.OUTPUT_SLOTS; slot++) {
            if (count(slot) > 0) saved.add(new StoredLoot(slot, template(slot), count(slot)));
        }
        return saved;
    }

    void loadLoot(List<StoredLoot> saved) {
        // Clearing first empties any slot that is absent from the saved list.
        outputs.clear();
        contentsDropped = false;
        for (StoredLoot stored : saved) {
            if (!stored.item().isEmpty()) outputs.restore(stored.slot(), stored.item(), stored.count());
        }
    }

    List<StoredLoot> savedUpgrades() {
        List<StoredLoot> saved = new ArrayList<>();
        for (int slot = 0; slot < LootRules.UPGRADE_SLOTS; slot++) {
            if (!upgrades.getItem(slot).isEmpty()) {
                saved.add(new StoredLoot(slot, upgrades.getItem(slot).copy(), upgrades.getItem(slot).getCount()));
            }
        }
        return saved;
    }

    void loadUpgrades(List<StoredLoot> saved) {
        // The flag bypasses install checks in setItem and owner clearing in setChanged while the
        // slots are cleared and refilled. The finally block restores it even if loading throws.
        loadingInputs = true;
        try {
            upgrades.clearContent();
            for (StoredLoot stored : saved) {
                if (stored.slot() < LootRules.UPGRADE_SLOTS && !stored.item().isEmpty()) {
                    upgrades.setItem(stored.slot(), stored.item());
                }
            }
        } finally {
            loadingInputs = false;
        }
        // Runs after loading with checks back on. It removes stacks that canInstall rejects and
        // clamps the rest in place to inputLimit.
        sanitizeUpgrades();
    }

    void sanitizeUpgrades() {
        for (int slot = 0; slot < LootRules.UPGRADE_SLOTS; slot++) {
            ItemStack stored = upgrades.getItem(slot);
            if (!stored.isEmpty() && !canInstall(slot, stored)) {
                upgrades.removeItemNoUpdate(slot);
            } else if (!stored.isEmpty()) {
                stored.setCount(Math.min(stored.getCount(), inputLimit(slot)));
            }
        }
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable(isTrial()
            ? "block.justgashloot.trial_simulator" : "block.justgashloot.loot_generator");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new LootMenu(id, inventory, this);
    }
}
