// Stand-in for NeoForge's PacketDistributor (not the real code): server-to-client sending through host.Network.
package net.neoforged.neoforge.network;

import host.Client;
import host.Network;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor {
    /**
     * The payloads go through host.Network instead of through the player's own connection, as
     * NeoForge's sendToPlayer does.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        var receiver = Client.server() == player ? Minecraft.getInstance().player : null;
        if (receiver == null) Client.await(player, () -> sendToPlayer(player, payload, payloads));
        Network.send(payload, true, receiver);
        for (CustomPacketPayload more : payloads) Network.send(more, true, receiver);
    }
}
