/*
 * Server-to-client filter screen state, made up of the menu id, an open flag, the current rules,
 * the echoed query, the suggestions and an error code. `write` and `read` handle the fields in the
 * same order.
 */
package net.pelromex.justgashloot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;

public record FilterState(int menu, boolean open, List<String> rules, String query,
        List<String> suggestions, String error) {
    public void write(FriendlyByteBuf out) {
        out.writeVarInt(menu);
        out.writeBoolean(open);
        strings(out, rules);
        out.writeUtf(query, 256);
        strings(out, suggestions);
        out.writeUtf(error, 64);
    }

    public static FilterState read(FriendlyByteBuf in) {
        var menu = in.readVarInt();
        var open = in.readBoolean();
        // `read` caps rules at `VoidRules.LIMIT` and suggestions at 8, and a count above its cap
        // or below zero throws.
        var rules = strings(in, VoidRules.LIMIT);
        var query = in.readUtf(256);
        var suggestions = strings(in, 8);
        return new FilterState(menu, open, rules, query, suggestions, in.readUtf(64));
    }

    /**
     * Writes the size and then each string at up to 256 characters. The size is not checked here,
     * so senders must keep lists within the read caps.
     */
    private static void strings(FriendlyByteBuf out, List<String> values) {
        out.writeVarInt(values.size());
        for (var value : values) {
            out.writeUtf(value, 256);
        }
    }

    private static List<String> strings(FriendlyByteBuf in, int limit) {
        var size = in.readVarInt();
        if (size < 0 || size > limit) {
            throw new IllegalArgumentException("Invalid filter entries");
        }
        var result = new ArrayList<String>(size);
        for (var i = 0; i < size; i++) {
            result.add(in.readUtf(256));
        }
        // Returns an unmodifiable list.
        return List.copyOf(result);
    }
}
