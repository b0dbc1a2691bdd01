// Stand-in for Minecraft's Blocks (not the real code): air, stone, a chest and a vault.
package net.minecraft.world.level.block;

import java.util.function.BiFunction;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.vault.VaultBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class Blocks {
    public static final Block AIR = register("air", Block::new);
    public static final Block STONE = register("stone", Block::new);
    public static final Block CHEST = register("chest", properties -> new WithEntity(properties, ChestBlockEntity::new));
    public static final Block VAULT = register("vault", properties -> new WithEntity(properties, VaultBlockEntity::new));

    private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory) {
        Identifier id = Identifier.withDefaultNamespace(name);
        Block block = factory.apply(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id)));
        BuiltInRegistries.BLOCK.register(id, block);
        return block;
    }

    /**
     * Unlike Minecraft's ChestBlock and VaultBlock, this block has no state properties and never
     * supplies a ticker.
     */
    private static final class WithEntity extends Block implements EntityBlock {
        private final BiFunction<BlockPos, BlockState, BlockEntity> factory;

        WithEntity(BlockBehaviour.Properties properties, BiFunction<BlockPos, BlockState, BlockEntity> factory) {
            super(properties);
            this.factory = factory;
        }

        @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return factory.apply(pos, state); }
    }
}
