// Stand-in for Minecraft's VaultBlockEntity (not the real code): a vault and its configuration.
package net.minecraft.world.level.block.entity.vault;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class VaultBlockEntity extends BlockEntity {
    private VaultConfig config = VaultConfig.DEFAULT;
    public VaultBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.VAULT, pos, state); }
    public VaultConfig getConfig() { return config; }
    public void setConfig(VaultConfig config) { this.config = config; }
}
