// Stand-in for Minecraft's BlockEntity (not the real code): per-position data saved through ValueOutput/ValueInput.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected Level level;
    protected final BlockPos worldPosition;
    private BlockState blockState;
    private boolean remove;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        if (!type.isValid(state)) throw new IllegalStateException("Invalid block entity " + type + " state at " + pos + ", got " + state);
        this.type = type;
        this.worldPosition = pos;
        this.blockState = state;
    }

    public BlockEntityType<?> getType() { return type; }
    public Level getLevel() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public BlockPos getBlockPos() { return worldPosition; }
    public BlockState getBlockState() { return blockState; }
    public void setBlockState(BlockState state) { blockState = state; }
    public boolean isRemoved() { return remove; }
    public void setRemoved() { remove = true; }
    public void setChanged() {} // nothing here reads whether a chunk has unsaved changes
    protected void saveAdditional(ValueOutput output) {}
    protected void loadAdditional(ValueInput input) {}
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {}

    /**
     * Minecraft passes a registry lookup into saveCustomOnly for the save. This stub takes no
     * lookup and writes through a TagValueOutput built from the new tag alone.
     */
    public CompoundTag saveCustomOnly() {
        CompoundTag tag = new CompoundTag();
        saveAdditional(new TagValueOutput(tag));
        return tag;
    }

    public void loadCustomOnly(CompoundTag tag) { loadAdditional(new TagValueInput(tag)); }
}
