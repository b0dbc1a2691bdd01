// Stand-in for Minecraft's ServerPlayer (not the real code): a player on the server that keeps its chat messages.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final List<Component> messages = new ArrayList<>();
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);

    public ServerPlayer(ServerLevel level, GameProfile profile) { super(level, profile); }

    @Override public ServerLevel level() { return (ServerLevel) super.level(); }
    /**
     * Messages are only collected in the list here and are not sent to any client.
     */
    public void sendSystemMessage(Component message) { messages.add(message); }
    public void openMenu(MenuProvider provider, BlockPos pos) { host.Menus.open(this, provider, pos); }
    @Override public void closeContainer() { host.Menus.close(this); }
}
