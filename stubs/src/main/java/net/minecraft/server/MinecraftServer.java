// Stand-in for Minecraft's MinecraftServer (not the real code): one overworld, players and a tick.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();
    private final ReloadableServerRegistries.Holder registries = new ReloadableServerRegistries.Holder();
    public ServerLevel overworld() { return overworld; }
    public PlayerList getPlayerList() { return playerList; }
    public ReloadableServerRegistries.Holder reloadableRegistries() { return registries; }

    /**
     * Minecraft's server has no such method. This one skips any connection and builds the
     * offline-mode UUID from the name the same way Minecraft does.
     */
    public ServerPlayer login(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(overworld, new GameProfile(id, name));
        playerList.getPlayers().add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void tick() {
        overworld.tick();
        for (ServerPlayer player : playerList.getPlayers()) host.Menus.tick(player);
    }

    public CompoundTag saveData() { return overworld.getDataStorage().save(); }
    public void loadData(CompoundTag tag) { overworld.getDataStorage().load(tag); }

    public void stop() {
        playerList.getPlayers().clear();
        host.Loader.unloadConfigs();
    }
}
