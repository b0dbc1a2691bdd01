// Stand-in for Minecraft's LocalPlayer (not the real code): the client twin of the connected server player.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import host.Client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    @Override
    public boolean isSpectator() {
        ServerPlayer server = Client.server();
        return server != null ? server.isSpectator() : super.isSpectator();
    }

    @Override
    public void closeContainer() {
        boolean open = containerMenu != null;
        containerMenu = null;
        Minecraft.getInstance().gui.setScreen(null);
        ServerPlayer server = Client.server();
        // Closes the server menu directly instead of sending a close packet as Minecraft does.
        if (open && server != null && server.containerMenu != null) server.closeContainer();
    }
}
