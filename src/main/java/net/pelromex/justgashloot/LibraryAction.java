/*
 * Carries one library request as an operation code, a string of at most 256 characters and an
 * offset; read consumes the fields in the order write emits them.
 */
package net.pelromex.justgashloot;

import net.minecraft.network.FriendlyByteBuf;

public record LibraryAction(int operation, String value, int offset) {

    public void write(FriendlyByteBuf buf) {
        buf.writeVarInt(operation);
        buf.writeUtf(value, 256);
        buf.writeVarInt(offset);
    }

    public static LibraryAction read(FriendlyByteBuf buf) {
        return new LibraryAction(buf.readVarInt(), buf.readUtf(256), buf.readVarInt());
    }
}
