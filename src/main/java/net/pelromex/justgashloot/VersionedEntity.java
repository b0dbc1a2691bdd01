/*
 * Saves and loads the machine block entity's state. That state is the stored loot, the upgrades,
 * the encoded generation memory, the lava and the energy. Every method casts this to LootEntity,
 * so LootEntity is the only subclass that works. On removal, the contents are dropped before the
 * block entity is cleared.
 */
package net.pelromex.justgashloot;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

abstract class VersionedEntity extends BlockEntity {
    /**
     * The capabilities are created while the object is still being constructed, before any field
     * of the LootEntity subclass has been initialised.
     */
    final PlatformCapabilities capabilities = new PlatformCapabilities((LootEntity) this);

    VersionedEntity(BlockPos pos, BlockState state) {
        super(ModContent.ENTITY.get(), pos, state);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        LootEntity self = (LootEntity) this;
        output.store("Loot", StoredLoot.CODEC.listOf(), self.savedLoot());
        output.store("Upgrades", StoredLoot.CODEC.listOf(), self.savedUpgrades());
        output.putString("Generation", self.memory.encode());
        output.putInt("Lava", self.lava);
        output.putInt("Energy", self.energy);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        LootEntity self = (LootEntity) this;
        // Memory is decoded before loot and upgrades are loaded. A missing Generation key decodes
        // from an empty string, and missing lists load as empty.
        self.memory = MachineMemory.decode(input.getStringOr("Generation", ""));
        self.loadLoot(input.read("Loot", StoredLoot.CODEC.listOf()).orElse(List.of()));
        self.loadUpgrades(input.read("Upgrades", StoredLoot.CODEC.listOf()).orElse(List.of()));
        // Saved lava and energy are clamped on load. A negative value becomes 0, and a value above
        // capacity becomes the capacity.
        self.lava = Math.max(0, Math.min(LootRules.LAVA_CAPACITY, input.getIntOr("Lava", 0)));
        self.energy = Math.max(0, Math.min(LootRules.ENERGY_CAPACITY, input.getIntOr("Energy", 0)));
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        ((LootEntity) this).dropContents();
        super.preRemoveSideEffects(pos, state);
    }
}
