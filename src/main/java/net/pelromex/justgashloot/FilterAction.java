/*
 * Client-to-server request naming a menu id, an operation code, a value and a search query, with
 * both strings limited to 256 characters when written and read.
 */
package net.pelromex.justgashloot;

import net.minecraft.network.FriendlyByteBuf;

public record FilterAction(int menu, int operation, String value, String query) {
    public void write(FriendlyByteBuf out) {
        out.writeVarInt(menu);
        out.writeVarInt(operation);
        out.writeUtf(value, 256);
        out.writeUtf(query, 256);
    }

    public static FilterAction read(FriendlyByteBuf in) {
        return new FilterAction(
                in.readVarInt(), in.readVarInt(), in.readUtf(256), in.readUtf(256));
    }
}
