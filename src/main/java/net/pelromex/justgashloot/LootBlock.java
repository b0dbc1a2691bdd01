/*
 * Connects the generator block to its LootEntity. The block creates one entity per placement and
 * returns a ticker that calls serverTick on the server only. Every item use on the block goes to
 * Interactions.use.
 */
package net.pelromex.justgashloot;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** The block of both machines: it holds a LootEntity, ticks it on the server and hands right clicks to Interactions. */
public class LootBlock extends Block implements EntityBlock {
    public LootBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The ticker lambda below casts to LootEntity, so this must stay the entity type this
        // block creates.
        return new LootEntity(pos, state);
    }

    /**
     * The type check guards that cast: a block entity of any other type gets no ticker, so it is
     * never cast.
     */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Generation runs on the server only; the client has nothing to tick.
        return Platform.clientSide(level) || type != ModContent.ENTITY.get() ? null
                : (tickLevel, pos, tickState, machine) -> ((LootEntity) machine).serverTick();
    }

    @Override
    public InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // The result ignores what Interactions.use did, so every click on the block is reported to
        // the game as handled, even one that changed nothing.
        Interactions.use(level, pos, player, hand);
        return InteractionResult.SUCCESS;
    }
}
