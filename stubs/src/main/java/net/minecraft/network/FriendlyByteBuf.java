// Stand-in for the packet buffer (not the real code): VarInts, strings and positions over a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import net.minecraft.core.BlockPos;

/**
 * Unlike Minecraft's FriendlyByteBuf, which extends ByteBuf, this one only wraps it, and it has no
 * readInt or readBlockPos to match writeInt and writeBlockPos.
 */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public int readableBytes() { return source.readableBytes(); }

    public FriendlyByteBuf writeVarInt(int value) { return writeVarLong(value & 0xFFFFFFFFL); }
    public int readVarInt() { return (int) readVar(5, "VarInt"); }

    public FriendlyByteBuf writeVarLong(long value) {
        for (; (value & ~0x7FL) != 0; value >>>= 7) source.writeByte((int) (value & 0x7F) | 0x80);
        source.writeByte((int) value);
        return this;
    }

    public long readVarLong() { return readVar(10, "VarLong"); }

    private long readVar(int maxBytes, String kind) {
        long value = 0;
        for (int shift = 0; shift < maxBytes * 7; shift += 7) {
            byte next = source.readByte();
            value |= (long) (next & 0x7F) << shift;
            if ((next & 0x80) == 0) return value;
        }
        throw new IllegalArgumentException(kind + " too big");
    }

    public FriendlyByteBuf writeUtf(String value, int maxLength) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        if (value.length() > maxLength || bytes.length > maxLength * 3)
            throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String readUtf(int maxLength) {
        int size = readVarInt();
        // Bad lengths throw IllegalArgumentException here, while Minecraft throws netty's
        // DecoderException when reading and EncoderException when writing.
        if (size < 0 || size > maxLength * 3 || size > source.readableBytes())
            throw new IllegalArgumentException("Bad string length " + size + " (max " + maxLength * 3 + " bytes)");
        String value = source.readCharSequence(size, StandardCharsets.UTF_8).toString();
        if (value.length() > maxLength)
            throw new IllegalArgumentException("String too long (" + value.length() + " > " + maxLength + ")");
        return value;
    }

    public FriendlyByteBuf writeBoolean(boolean value) { source.writeBoolean(value); return this; }
    public boolean readBoolean() { return source.readBoolean(); }
    public FriendlyByteBuf writeInt(int value) { source.writeInt(value); return this; }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) { return writeInt(pos.getX()).writeInt(pos.getY()).writeInt(pos.getZ()); }
}
