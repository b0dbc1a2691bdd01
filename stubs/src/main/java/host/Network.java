// Stand-in for NeoForge's payload channels (not the real code): every packet is encoded to bytes and decoded before its handler runs.
package host;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class Network {
    private record Channel<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient) { }

    private record Context(Player player) implements IPayloadContext {
        /**
         * The work runs at once on the calling thread, whereas NeoForge queues it for the main
         * thread.
         */
        public void enqueueWork(Runnable work) { work.run(); }
    }

    private static final Map<Identifier, Channel<?>> CHANNELS = new LinkedHashMap<>();

    public static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient) {
        if (CHANNELS.putIfAbsent(type.id(), new Channel<>(codec, handler, toClient)) != null) throw new IllegalStateException("Payload " + type.id() + " registered twice");
    }

    public static List<Identifier> channels() { return List.copyOf(CHANNELS.keySet()); }

    public static void send(CustomPacketPayload payload, boolean toClient, Player receiver) {
        Channel<?> channel = CHANNELS.get(payload.type().id());
        if (channel == null || channel.toClient() != toClient) throw new IllegalStateException("No " + (toClient ? "clientbound" : "serverbound") + " channel for " + payload.type().id());
        deliver(channel, payload, receiver);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Channel<T> channel, CustomPacketPayload payload, Player receiver) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        channel.codec().encode(buffer, (T) payload);
        T received = channel.codec().decode(buffer);
        if (buffer.readableBytes() > 0) throw new IllegalStateException(buffer.readableBytes() + " bytes left after decoding " + payload.type().id());
        if (receiver != null) channel.handler().handle(received, new Context(receiver));
    }
}
