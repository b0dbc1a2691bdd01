/*
 * Shared slot and capacity limits, plus helpers that count dropped stacks up to a cap and shorten
 * counts for display.
 */
package net.pelromex.justgashloot;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class LootRules {
    public static final int OUTPUT_SLOTS = 36;
    public static final int UPGRADE_SLOTS = 5;
    public static final int LAVA_CAPACITY = 16_000;
    public static final int ENERGY_CAPACITY = 16_000;
    public static final int SAFE_DROP_STACKS = 300;

    private LootRules() {
    }

    public static int addDropStacks(int previous, long count, int stackSize) {
        if (count <= 0) return previous;
        if (stackSize < 1) throw new IllegalArgumentException("Invalid stack size");
        // Ceiling division: 130 items at stack size 64 give 3 piles. The total saturates at 301,
        // one past SAFE_DROP_STACKS, and the subtraction form avoids int overflow.
        long piles = count / stackSize + (count % stackSize == 0 ? 0 : 1);
        return previous < SAFE_DROP_STACKS + 1 && piles <= SAFE_DROP_STACKS - previous
                ? previous + (int) piles : SAFE_DROP_STACKS + 1;
    }

    public static String compact(long count) {
        if (count < 1000) return Long.toString(count);
        String[] suffixes = {"", "k", "M", "B", "T", "P", "E"};
        var value = BigDecimal.valueOf(count);
        int unit = 0;
        while (value.compareTo(BigDecimal.valueOf(1000)) >= 0 && unit < suffixes.length - 1) {
            value = value.movePointLeft(3);
            unit++;
        }
        // Divides by a thousand per unit and truncates, keeping one decimal below ten: 1_550 gives
        // 1.5k and 12_345 gives 12k.
        int scale = value.compareTo(BigDecimal.TEN) < 0 ? 1 : 0;
        return value.setScale(scale, RoundingMode.DOWN).stripTrailingZeros().toPlainString() + suffixes[unit];
    }
}
