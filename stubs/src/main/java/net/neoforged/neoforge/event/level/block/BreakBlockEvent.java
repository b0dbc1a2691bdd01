// Stand-in for NeoForge's BreakBlockEvent (not the real code): a player about to break a block.
package net.neoforged.neoforge.event.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class BreakBlockEvent extends Event implements ICancellableEvent {
    private final Level level;
    private final BlockPos pos;
    private final Player player;
    private boolean notifyClient;

    public BreakBlockEvent(Level level, BlockPos pos, Player player) {
        this.level = level;
        this.pos = pos;
        this.player = player;
    }

    public Level getLevel() { return level; }
    public BlockPos getPos() { return pos; }
    public Player getPlayer() { return player; }
    public boolean notifyClient() { return notifyClient; }
    public void setNotifyClient(boolean notifyClient) { this.notifyClient = notifyClient; }
}
