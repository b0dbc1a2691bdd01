/*
 * Holds a machine's saved settings as one JSON string built with Gson. decode rebuilds the object
 * and resets any field that is null, malformed or out of range, so bad data falls back to defaults
 * rather than throwing.
 */
package net.pelromex.justgashloot;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class MachineMemory {
    /**
     * Static, so Gson leaves it out of the encoded fields.
     */
    private static final Gson JSON = new Gson();
    String table = "";
    String ownerName = "";
    String key = "";
    int keyCount = 1;
    UUID owner;
    boolean paused;
    GenerationCycle cycle = new GenerationCycle();
    List<String> voidRules = new ArrayList<>();

    String encode() {
        return JSON.toJson(this);
    }

    static MachineMemory decode(String value) {
        // Empty input, a JSON null and any runtime failure while parsing all give fresh defaults.
        if (value.isEmpty()) return new MachineMemory();
        try {
            var result = JSON.fromJson(value, MachineMemory.class);
            if (result == null) return new MachineMemory();
            result.voidRules = VoidRules.restore(result.voidRules);
            // Explicit nulls in the JSON override the field initialisers, hence the null checks.
            // Table ids are capped at 256 characters and owner names at 16.
            if (result.table == null || result.table.length() > 256 || !LootRuntime.validId(result.table)) result.table = "";
            if (result.ownerName == null || result.ownerName.length() > 16) result.ownerName = "";
            if (result.key == null || !LootRuntime.validId(result.key)) result.key = "";
            // Clamps to 1..64: 0 becomes 1 and 100 becomes 64.
            result.keyCount = Math.max(1, Math.min(64, result.keyCount));
            if (result.cycle == null) result.cycle = new GenerationCycle();
            var cycle = result.cycle;
            if (cycle.balance != null) try { cycle.balance = cycle.balance.validated(); } catch (IllegalArgumentException bad) { result.cycle = cycle = new GenerationCycle(); }
            // Any out-of-range cycle value resets the whole cycle, not just that field. Nonzero
            // credit without settings also counts as invalid.
            if (cycle.work < 0 || cycle.work >= GenerationCycle.WORK || cycle.credit < 0 || cycle.credit > 65_535
                    || cycle.lavaThirds < 0 || cycle.lavaThirds > 3
                    || !validFraction(cycle.workFraction) || !validFraction(cycle.energyFraction) || !validFraction(cycle.lavaFraction)
                    || cycle.settings == null && cycle.credit != 0) {
                result.cycle = new GenerationCycle();
            }
            return result;
        } catch (RuntimeException error) {
            return new MachineMemory();
        }
    }

    private static boolean validFraction(double value) {
        return Double.isFinite(value) && value >= 0.0D && value < 1.0D;
    }
}
