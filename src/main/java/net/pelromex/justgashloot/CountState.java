/*
 * Network record carrying a menu id and one count per output slot. `write` and `read` use the same
 * order and both use exactly `LootRules.OUTPUT_SLOTS` entries.
 */
package net.pelromex.justgashloot;

import net.minecraft.network.FriendlyByteBuf;

public record CountState(int menuId, long[] counts) {
    public void write(FriendlyByteBuf buffer) {
        buffer.writeVarInt(menuId);
        // `counts` must have at least `OUTPUT_SLOTS` entries, and any extra entries are not sent.
        for (var i = 0; i < LootRules.OUTPUT_SLOTS; i++) {
            buffer.writeVarLong(counts[i]);
        }
    }

    public static CountState read(FriendlyByteBuf buffer) {
        var id = buffer.readVarInt();
        var counts = new long[LootRules.OUTPUT_SLOTS];
        for (var i = 0; i < LootRules.OUTPUT_SLOTS; i++) {
            // Negative decoded counts are clamped to 0.
            counts[i] = Math.max(0, buffer.readVarLong());
        }
        return new CountState(id, counts);
    }
}
