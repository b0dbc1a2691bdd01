// Stand-in for Minecraft's MultiPlayerGameMode (not the real code): menu input goes straight to the server menu.
package net.minecraft.client.multiplayer;

import host.Client;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;

public class MultiPlayerGameMode {
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu menu = serverMenu(containerId);
        if (menu != null && menu.clickMenuButton(Client.server(), buttonId)) menu.broadcastChanges();
    }

    public void handleContainerInput(int containerId, int slot, int button, ContainerInput input, Player player) {
        AbstractContainerMenu menu = serverMenu(containerId);
        if (menu == null || slot != -999 && (slot < 0 || slot >= menu.slots.size())) return;
        // Runs the click on the server menu directly, where Minecraft sends a packet and predicts
        // the click on the client menu.
        menu.clicked(slot, button, input, Client.server());
        menu.broadcastChanges();
    }

    private static AbstractContainerMenu serverMenu(int containerId) {
        ServerPlayer player = Client.server();
        AbstractContainerMenu menu = player == null ? null : player.containerMenu;
        return menu != null && menu.containerId == containerId && !player.isSpectator() && menu.stillValid(player) ? menu : null;
    }
}
