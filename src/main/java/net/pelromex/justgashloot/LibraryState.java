/*
 * One page of a player's library sent over the network: whether the screen is open, the active
 * table, the search query, the page offset, the total match count and the table ids of that page.
 */
package net.pelromex.justgashloot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;

public record LibraryState(boolean open, String active, String query, int offset, int total, List<String> tables) {
    /** Maximum number of tables sent in one page. */
    public static final int PAGE_SIZE = 32;

    public void write(FriendlyByteBuf buf) {
        buf.writeBoolean(open);
        buf.writeUtf(active, 256);
        buf.writeUtf(query, 128);
        buf.writeVarInt(offset);
        buf.writeVarInt(total);
        buf.writeVarInt(tables.size());
        for (String table : tables) buf.writeUtf(table, 256);
    }

    public static LibraryState read(FriendlyByteBuf buf) {
        boolean open = buf.readBoolean();
        String active = buf.readUtf(256);
        String query = buf.readUtf(128);
        int offset = buf.readVarInt(), total = buf.readVarInt(), count = buf.readVarInt();
        // The numbers are checked before any table is read, so a page claiming more than 32
        // entries or a negative value throws instead of being read.
        if (offset < 0 || total < 0 || count < 0 || count > PAGE_SIZE) throw new IllegalArgumentException("Invalid library page");
        ArrayList<String> page = new ArrayList<>();
        for (int index = 0; index < count; index++) page.add(buf.readUtf(256));
        // The page is handed out as an unmodifiable copy.
        return new LibraryState(open, active, query, offset, total, List.copyOf(page));
    }
}
