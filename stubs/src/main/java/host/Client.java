// Stand-in host part (not the real code): ties the one client to a server player, as in single player.
package host;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

public final class Client {
    private static ServerPlayer server;
    private static final List<Map.Entry<ServerPlayer, Runnable>> waiting = new ArrayList<>();

    private Client() {
    }

    public static Minecraft connect(ServerPlayer player) {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.gui.setScreen(null);
        server = player;
        minecraft.level = new ClientLevel(player.level());
        minecraft.player = new LocalPlayer(minecraft.level, player.getGameProfile());
        minecraft.gameMode = new MultiPlayerGameMode();
        List<Map.Entry<ServerPlayer, Runnable>> due = List.copyOf(waiting);
        waiting.clear();
        for (Map.Entry<ServerPlayer, Runnable> packet : due) if (packet.getKey() == player) packet.getValue().run();
        return minecraft;
    }

    public static void await(ServerPlayer player, Runnable delivery) {
        waiting.add(Map.entry(player, delivery));
    }

    public static ServerPlayer server() {
        return server;
    }

    public static void disconnect() {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.gui.setScreen(null);
        minecraft.player = null;
        minecraft.level = null;
        minecraft.gameMode = null;
        server = null;
    }

    public static void tick() {
        Minecraft minecraft = Minecraft.getInstance();
        Screen screen = minecraft.gui.screen();
        if (screen != null) screen.tick();
        if (minecraft.level != null) minecraft.level.animateTick();
    }
}
