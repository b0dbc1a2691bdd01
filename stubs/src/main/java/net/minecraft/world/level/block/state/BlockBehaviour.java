// Stand-in for Minecraft's BlockBehaviour (not the real code): block properties and the default use behaviour.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** Only the id is kept: nothing here reads hardness or occlusion. */
    public static class Properties {
        private ResourceKey<Block> id;
        public static Properties of() { return new Properties(); }
        public Properties strength(float destroyTime, float explosionResistance) { return this; }
        public Properties noOcclusion() { return this; }

        public Properties setId(ResourceKey<Block> id) {
            this.id = id;
            return this;
        }

        public ResourceKey<Block> id() { return id; }
    }
}
