// Stand-in for NeoForge's ClientPacketDistributor (not the real code): client-to-server sending through host.Network.
package net.neoforged.neoforge.client.network;

import host.Client;
import host.Network;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPacketDistributor {
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Network.send(payload, false, Client.server());
        for (CustomPacketPayload more : payloads) Network.send(more, false, Client.server());
    }
}
