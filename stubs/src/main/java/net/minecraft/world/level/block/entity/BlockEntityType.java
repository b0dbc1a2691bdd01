// Stand-in for Minecraft's BlockEntityType (not the real code): the blocks its block entity may sit in.
package net.minecraft.world.level.block.entity;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.vault.VaultBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<ChestBlockEntity> CHEST = register("chest", ChestBlockEntity::new, Blocks.CHEST);
    public static final BlockEntityType<VaultBlockEntity> VAULT = register("vault", VaultBlockEntity::new, Blocks.VAULT);
    private final Set<Block> validBlocks;

    /**
     * The factory is ignored here, unlike Minecraft's type, which keeps it to create block
     * entities.
     */
    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Block... validBlocks) {
        this.validBlocks = Set.of(validBlocks);
    }

    private static <T extends BlockEntity> BlockEntityType<T> register(String name, BlockEntitySupplier<T> factory, Block block) {
        BlockEntityType<T> type = new BlockEntityType<>(factory, block);
        BuiltInRegistries.BLOCK_ENTITY_TYPE.register(Identifier.withDefaultNamespace(name), type);
        return type;
    }

    public boolean isValid(BlockState state) { return validBlocks.contains(state.getBlock()); }

    @Override
    public String toString() { return "BlockEntityType{" + BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(this) + "}"; }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }
}
