/*
 * Sends count data to one client as a payload named counts, and ClientCounts.receive handles it on
 * the main client thread. Only a server-to-client direction is registered, so the client cannot
 * send this payload back.
 */
package net.pelromex.justgashloot;

import net.pelromex.justgashloot.client.ClientCounts;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class UiNetwork {
    public static void register(IEventBus bus) {
        // This uses the same version string "3" as TabletNetwork's registrar.
        bus.addListener((RegisterPayloadHandlersEvent event) -> event.registrar("3").playToClient(Payload.TYPE, Payload.CODEC,
                (payload, context) -> context.enqueueWork(() -> ClientCounts.receive(payload.state()))));
    }

    public static void send(ServerPlayer player, CountState state) {
        PacketDistributor.sendToPlayer(player, new Payload(state));
    }

    public record Payload(CountState state) implements CustomPacketPayload {
        static final Type<Payload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("justgashloot", "counts"));
        /**
         * CountState.write and CountState.read must keep the same field order.
         */
        static final StreamCodec<RegistryFriendlyByteBuf, Payload> CODEC = StreamCodec.of(
                (buffer, payload) -> payload.state.write(buffer), buffer -> new Payload(CountState.read(buffer)));

        @Override
        public Type<Payload> type() {
            return TYPE;
        }
    }
}
