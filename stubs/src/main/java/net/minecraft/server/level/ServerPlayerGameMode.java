// Stand-in for Minecraft's ServerPlayerGameMode (not the real code): a player's block and entity actions with their events.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;
    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    public InteractionResult useItemOn(InteractionHand hand, BlockPos pos) {
        ServerLevel level = player.level();
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit));
        if (event.isCanceled()) return event.getCancellationResult();
        // Spectators always get PASS here, while Minecraft first opens the block's menu if it has
        // one.
        if (player.isSpectator()) return InteractionResult.PASS;
        boolean holding = !player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty();
        if (!(player.isShiftKeyDown() && holding)) {
            BlockState state = level.getBlockState(pos);
            InteractionResult result = state.useItemOn(player.getItemInHand(hand), level, player, hand, hit);
            if (result.consumesAction()) return result;
            if (result == InteractionResult.TRY_WITH_EMPTY_HAND && hand == InteractionHand.MAIN_HAND) {
                InteractionResult empty = state.useWithoutItem(level, player, hit);
                if (empty.consumesAction()) return empty;
            }
        }
        // The held item is never used on the block here, unlike Minecraft, which tries it once the
        // block declines.
        return InteractionResult.PASS;
    }

    public InteractionResult interact(Entity target, InteractionHand hand) {
        var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, hand, target));
        return event.isCanceled() ? event.getCancellationResult() : InteractionResult.PASS;
    }

    public boolean startMining(BlockPos pos) {
        return !NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos)).isCanceled();
    }

    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        if (NeoForge.EVENT_BUS.post(new BreakBlockEvent(level, pos, player)).isCanceled()) return false;
        level.removeBlock(pos, false);
        // Drops here ignore the held tool.
        if (!player.isCreative()) Block.dropResources(state, level, pos);
        return true;
    }
}
