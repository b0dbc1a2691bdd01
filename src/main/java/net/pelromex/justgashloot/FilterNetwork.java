/*
 * Registers the two filter payloads under protocol version "1". State goes server to client and
 * carries a FilterState to `FilterClient.receive`, while Action goes client to server and carries
 * a FilterAction to `FilterActions.handle`. The server calls `send` and the client calls
 * `request`. Both handlers queue their work with `enqueueWork` instead of running it inside the
 * packet callback.
 */
package net.pelromex.justgashloot;

import net.pelromex.justgashloot.client.FilterClient;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class FilterNetwork {
    public static void register(IEventBus bus) {
        bus.addListener((RegisterPayloadHandlersEvent event) -> {
            var registrar = event.registrar("1");
            registrar.playToClient(
                    State.TYPE,
                    State.CODEC,
                    (payload, context) -> context.enqueueWork(() -> FilterClient.receive(payload.value())));
            registrar.playToServer(
                    Action.TYPE,
                    Action.CODEC,
                    (payload, context) -> context.enqueueWork(() -> {
                        // Actions from a context whose player is not a ServerPlayer are ignored.
                        if (context.player() instanceof ServerPlayer player) {
                            FilterActions.handle(player, payload.value());
                        }
                    }));
        });
    }

    public static void send(ServerPlayer player, FilterState state) {
        PacketDistributor.sendToPlayer(player, new State(state));
    }

    public static void request(FilterAction action) {
        ClientPacketDistributor.sendToServer(new Action(action));
    }

    public record State(FilterState value) implements CustomPacketPayload {
        /**
         * This id and the one on Action tell the payloads apart, and both sides must register the
         * same ids.
         */
        static final Type<State> TYPE = new Type<>(Identifier.fromNamespaceAndPath("justgashloot", "void_state"));
        /**
         * Encoding delegates to FilterState, so the field order in its `write` and `read` must
         * stay in step.
         */
        static final StreamCodec<RegistryFriendlyByteBuf, State> CODEC = StreamCodec.of(
                (buffer, payload) -> payload.value.write(buffer), buffer -> new State(FilterState.read(buffer)));

        @Override
        public Type<State> type() {
            return TYPE;
        }
    }

    public record Action(FilterAction value) implements CustomPacketPayload {
        static final Type<Action> TYPE = new Type<>(Identifier.fromNamespaceAndPath("justgashloot", "void_action"));
        /**
         * Delegates to FilterAction's `write` and `read`, which must stay in the same field order.
         */
        static final StreamCodec<RegistryFriendlyByteBuf, Action> CODEC = StreamCodec.of(
                (buffer, payload) -> payload.value.write(buffer), buffer -> new Action(FilterAction.read(buffer)));

        @Override
        public Type<Action> type() {
            return TYPE;
        }
    }
}
