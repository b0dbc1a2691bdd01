/*
 * Defines the two packets that link the tablet screen to the server. The server sends a State
 * carrying a LibraryState to one player, and TabletClient shows it. The client sends an Action
 * carrying a LibraryAction, and Tablets.action handles it for the sending ServerPlayer. Both
 * handlers are queued onto the main thread with enqueueWork, so they never touch game state from
 * the network thread.
 */
package net.pelromex.justgashloot;

import net.pelromex.justgashloot.client.TabletClient;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Two packets keep the book server authoritative. */
public final class TabletNetwork {
    public static void register(IEventBus bus) {
        bus.addListener((RegisterPayloadHandlersEvent event) -> {
            // The version string "3" is also used by UiNetwork. Both registrations must change
            // together if the payload layout changes.
            PayloadRegistrar registrar = event.registrar("3");
            registrar.playToClient(State.TYPE, State.CODEC,
                    (payload, context) -> context.enqueueWork(() -> TabletClient.receive(payload.value())));
            registrar.playToServer(Action.TYPE, Action.CODEC,
                    (payload, context) -> context.enqueueWork(() -> {
                        // A server handler only acts when the sender is a ServerPlayer.
                        // Tablets.action then checks again that the player holds a tablet.
                        if (context.player() instanceof ServerPlayer player) {
                            Tablets.action(player, payload.value());
                        }
                    }));
        });
    }

    public static void send(ServerPlayer player, LibraryState state) {
        PacketDistributor.sendToPlayer(player, new State(state));
    }

    /**
     * Called on the client. It goes through ClientPacketDistributor, so it must not run on a
     * dedicated server.
     */
    public static void request(LibraryAction action) {
        ClientPacketDistributor.sendToServer(new Action(action));
    }

    public record State(LibraryState value) implements CustomPacketPayload {
        static final Type<State> TYPE = new Type<>(Identifier.fromNamespaceAndPath("justgashloot", "tablet_state"));
        /**
         * LibraryState.write and LibraryState.read must handle the same fields in the same order,
         * or the client misreads every packet that follows.
         */
        static final StreamCodec<RegistryFriendlyByteBuf, State> CODEC = StreamCodec.of(
                (buffer, payload) -> payload.value.write(buffer), buffer -> new State(LibraryState.read(buffer)));

        @Override
        public Type<State> type() {
            return TYPE;
        }
    }

    public record Action(LibraryAction value) implements CustomPacketPayload {
        static final Type<Action> TYPE = new Type<>(Identifier.fromNamespaceAndPath("justgashloot", "tablet_action"));
        /**
         * The Action codec also relies on LibraryAction.write and LibraryAction.read staying
         * symmetric.
         */
        static final StreamCodec<RegistryFriendlyByteBuf, Action> CODEC = StreamCodec.of(
                (buffer, payload) -> payload.value.write(buffer), buffer -> new Action(LibraryAction.read(buffer)));

        @Override
        public Type<Action> type() {
            return TYPE;
        }
    }
}
