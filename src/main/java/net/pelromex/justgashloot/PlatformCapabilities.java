/*
 * Exposes a LootEntity's output slots, lava tank and energy store through NeoForge transfer
 * handlers, and registers them as block capabilities of the machine's block entity type. Every
 * handler changes the machine's fields directly, but first calls journal.updateSnapshots(tx). This
 * lets the journal capture outputs, lava and energy together and restore all three if the
 * transaction aborts. The machine is marked changed only when the outermost transaction commits.
 * Items can only be extracted, lava can be inserted and extracted, and energy can only be
 * inserted.
 */
package net.pelromex.justgashloot;

import java.util.Objects;

import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.TransferPreconditions;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

@SuppressWarnings("UnstableApiUsage")
final class PlatformCapabilities {
    /**
     * Every handler reads and writes this one machine; each machine holds its own instance,
     * reached through machine.capabilities.
     */
    private final LootEntity machine;

    /**
     * One snapshot covers outputs, lava and energy together, so a rollback restores all three even
     * if a transaction touched more than one handler.
     */
    private final SnapshotJournal<State> journal = new SnapshotJournal<>() {
        @Override
        protected State createSnapshot() {
            return new State(machine.outputs.snapshot(), machine.lava, machine.energy);
        }

        @Override
        protected void revertToSnapshot(State state) {
            machine.outputs.restore(state.outputs);
            machine.lava = state.lava;
            machine.energy = state.energy;
        }

        @Override
        protected void onRootCommit(State state) {
            // Skips setChanged when the block entity was removed before the commit.
            if (!machine.isRemoved()) machine.setChanged();
        }
    };

    // Output slots can only be extracted from; nothing may be inserted.
    final ResourceHandler<ItemResource> items = new ResourceHandler<>() {
        @Override
        public int size() {
            return LootRules.OUTPUT_SLOTS;
        }

        @Override
        public ItemResource getResource(int index) {
            return ItemResource.of(machine.template(index));
        }

        @Override
        public long getAmountAsLong(int index) {
            return machine.count(index);
        }

        // A capacity of 0, together with isValid returning false, tells callers that no slot
        // accepts inserted items.
        @Override
        public long getCapacityAsLong(int index, ItemResource resource) {
            Objects.checkIndex(index, LootRules.OUTPUT_SLOTS);
            return 0;
        }

        @Override
        public boolean isValid(int index, ItemResource resource) {
            Objects.checkIndex(index, LootRules.OUTPUT_SLOTS);
            return false;
        }

        @Override
        public int insert(int index, ItemResource resource, int amount, TransactionContext tx) {
            Objects.checkIndex(index, LootRules.OUTPUT_SLOTS);
            TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
            return 0;
        }

        @Override
        public int extract(int index, ItemResource resource, int amount, TransactionContext tx) {
            Objects.checkIndex(index, LootRules.OUTPUT_SLOTS);
            TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
            // The resource must equal the slot's current template, so a request for a different
            // item returns 0 without touching the slot.
            if (machine.isRemoved() || !resource.equals(getResource(index))) return 0;
            // The result is capped by what the slot holds: asking 64 from a slot with 10 returns
            // 10. The cast is safe because the minimum never exceeds the int amount.
            int taken = (int) Math.min(amount, machine.count(index));
            if (taken > 0) {
                // The snapshot must be taken before the mutation; otherwise it would record the
                // changed state and an abort could not undo it.
                journal.updateSnapshots(tx);
                machine.outputs.extract(index, taken);
            }
            return taken;
        }
    };

    /**
     * The only fluid the tank accepts or reports.
     */
    private final FluidResource LAVA = FluidResource.of(Fluids.LAVA);

    final ResourceHandler<FluidResource> fluids = new ResourceHandler<>() {
        @Override
        public int size() {
            return 1;
        }

        @Override
        public FluidResource getResource(int index) {
            Objects.checkIndex(index, 1);
            // A tank with zero lava reports EMPTY rather than lava with an amount of 0.
            return machine.lava == 0 ? FluidResource.EMPTY : LAVA;
        }

        @Override
        public long getAmountAsLong(int index) {
            Objects.checkIndex(index, 1);
            return machine.lava;
        }

        @Override
        public long getCapacityAsLong(int index, FluidResource resource) {
            Objects.checkIndex(index, 1);
            // Queries about an empty resource or lava report the tank's capacity; any other fluid
            // reports 0.
            return resource.isEmpty() || resource.equals(LAVA) ? LootRules.LAVA_CAPACITY : 0;
        }

        @Override
        public boolean isValid(int index, FluidResource resource) {
            Objects.checkIndex(index, 1);
            return resource.equals(LAVA);
        }

        @Override
        public int insert(int index, FluidResource resource, int amount, TransactionContext tx) {
            Objects.checkIndex(index, 1);
            TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
            if (machine.isRemoved() || !isValid(index, resource)) return 0;
            // Accepts only the free space: with 900 free and 1000 offered, 900 is taken. A full
            // tank returns 0 and takes no snapshot.
            int taken = Math.min(amount, LootRules.LAVA_CAPACITY - machine.lava);
            if (taken > 0) {
                journal.updateSnapshots(tx);
                machine.lava += taken;
            }
            return taken;
        }

        @Override
        public int extract(int index, FluidResource resource, int amount, TransactionContext tx) {
            Objects.checkIndex(index, 1);
            TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
            if (machine.isRemoved() || !resource.equals(LAVA)) return 0;
            // An empty tank gives 0 here, so nothing is recorded and nothing changes.
            int taken = Math.min(amount, machine.lava);
            if (taken > 0) {
                journal.updateSnapshots(tx);
                machine.lava -= taken;
            }
            return taken;
        }
    };

    final EnergyHandler energy = new EnergyHandler() {
        @Override
        public long getAmountAsLong() {
            return machine.energy;
        }

        @Override
        public long getCapacityAsLong() {
            return LootRules.ENERGY_CAPACITY;
        }

        @Override
        public int insert(int amount, TransactionContext tx) {
            TransferPreconditions.checkNonNegative(amount);
            if (machine.isRemoved()) return 0;
            // Energy is filled the same way as lava, capped at the space left below
            // ENERGY_CAPACITY.
            int taken = Math.min(amount, LootRules.ENERGY_CAPACITY - machine.energy);
            if (taken > 0) {
                journal.updateSnapshots(tx);
                machine.energy += taken;
            }
            return taken;
        }

        @Override
        public int extract(int amount, TransactionContext tx) {
            // Extraction validates the amount and then always returns 0, so energy can only enter
            // the machine.
            TransferPreconditions.checkNonNegative(amount);
            return 0;
        }
    };

    PlatformCapabilities(LootEntity machine) {
        this.machine = machine;
    }

    /**
     * The same three handlers are returned whatever side is asked, because the side argument is
     * ignored.
     */
    static void register(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(Capabilities.Item.BLOCK, ModContent.ENTITY.get(),
                (machine, side) -> machine.capabilities.items);
        event.registerBlockEntity(Capabilities.Fluid.BLOCK, ModContent.ENTITY.get(),
                (machine, side) -> machine.capabilities.fluids);
        event.registerBlockEntity(Capabilities.Energy.BLOCK, ModContent.ENTITY.get(),
                (machine, side) -> machine.capabilities.energy);
    }

    private record State(BulkInventory.Snapshot outputs, int lava, int energy) {
    }
}
