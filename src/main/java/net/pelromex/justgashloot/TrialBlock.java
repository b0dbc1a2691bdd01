/*
 * Adds a boolean operating blockstate to the loot block. When the state is true, animateTick
 * spawns soul fire flames around the block on the client. The property must be registered in
 * createBlockStateDefinition before the constructor sets its default value to false.
 */
package net.pelromex.justgashloot;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** Shows operation in the blockstate and emits soul fire particles while operating. */
public final class TrialBlock extends LootBlock {
    public static final BooleanProperty OPERATING = BooleanProperty.create("operating");

    public TrialBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(OPERATING, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(OPERATING);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (!state.getValue(OPERATING)) {
            return;
        }
        // Each call adds two flames. Each one is placed within 0.55 of the block centre on x and
        // z, so it can land just outside the block's edges. Its height is 0.3 to 1.0 above the
        // block's base, and it drifts upward slowly.
        for (int i = 0; i < 2; i++) {
            double x = pos.getX() + 0.5 + (random.nextDouble() - 0.5) * 1.1;
            double z = pos.getZ() + 0.5 + (random.nextDouble() - 0.5) * 1.1;
            level.addParticle(ParticleTypes.SOUL_FIRE_FLAME, x, pos.getY() + 0.3 + random.nextDouble() * 0.7,
                    z, 0.0, 0.015, 0.0);
        }
    }
}
