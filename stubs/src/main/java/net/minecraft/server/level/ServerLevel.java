// Stand-in for Minecraft's ServerLevel (not the real code): the server's level, its tick and its saved data.
package net.minecraft.server.level;

import java.util.List;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    public ClientLevel client;
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    public ServerLevel(MinecraftServer server) { this.server = server; }
    public MinecraftServer getServer() { return server; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        boolean changed = super.setBlock(pos, state, flags);
        // Flag 2 copies the change straight into the linked client level here, instead of sending
        // packets to players.
        if (changed && client != null && (flags & 2) != 0) client.setBlock(pos, state, flags);
        return changed;
    }

    public void tick() {
        gameTime++;
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            if (!blockEntity.isRemoved() && blockEntity.getBlockState().getBlock() instanceof EntityBlock block) tick(block, blockEntity);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tick(EntityBlock block, T blockEntity) {
        BlockState state = blockEntity.getBlockState();
        // The ticker is looked up every tick here, while Minecraft caches it.
        BlockEntityTicker<T> ticker = block.getTicker(this, state, (BlockEntityType<T>) blockEntity.getType());
        if (ticker != null) ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
    }
}
