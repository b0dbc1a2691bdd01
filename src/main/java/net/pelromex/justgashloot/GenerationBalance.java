/*
 * An immutable set of generation rates: FE and lava cost per cycle, captures required, and
 * six-entry tier tables for intervals, ticks, rolls and luck. The constructor validates every
 * range and clones the arrays. `current` is the shared instance that GenerationCycle adopts when
 * it starts or restarts a cycle.
 */
package net.pelromex.justgashloot;

import java.util.Arrays;

public final class GenerationBalance {
    /**
     * The intervals are powers of two, matching `Settings.interval()`, and the tick, roll and luck
     * tables are GenerationCycle's constants.
     */
    public static final GenerationBalance DEFAULT = new GenerationBalance(
            24000,
            800,
            1,
            new int[] {1, 2, 4, 8, 16, 32},
            GenerationCycle.LAVA_TICKS,
            GenerationCycle.FE_TICKS,
            GenerationCycle.ROLLS,
            GenerationCycle.LUCK);

    /**
     * Volatile, so a replacement written on one thread is seen by other threads.
     */
    public static volatile GenerationBalance current = DEFAULT;

    final int energyPerCycle;
    final int lavaPerCycle;
    final int capturesRequired;
    final int[] intervals;
    final int[] lavaTicks;
    final int[] feTicks;
    final int[] rolls;
    final int[] luck;

    public GenerationBalance(
            int energy,
            int lava,
            int captures,
            int[] intervals,
            int[] lavaTicks,
            int[] feTicks,
            int[] rolls,
            int[] luck) {
        if (energy < 0
                || energy > 1_000_000
                || lava < 0
                || lava > 1_000_000
                || captures < 1
                || captures > 10_000) {
            throw new IllegalArgumentException("Invalid consumption or capture requirement");
        }
        this.energyPerCycle = energy;
        this.lavaPerCycle = lava;
        this.capturesRequired = captures;
        this.intervals = checked(intervals, 1, 65_536);
        this.lavaTicks = checked(lavaTicks, 1, 72_000);
        this.feTicks = checked(feTicks, 1, 72_000);
        this.rolls = checked(rolls, 1, 1_024);
        this.luck = checked(luck, 0, 100_000);
    }

    private static int[] checked(int[] values, int min, int max) {
        // Each table needs exactly six values, one per upgrade tier 0 to 5. Cloning keeps later
        // changes to the caller's array from reaching this instance.
        if (values == null || values.length != 6 || Arrays.stream(values).anyMatch(value -> value < min || value > max)) {
            throw new IllegalArgumentException("Expected six valid tier values");
        }
        return values.clone();
    }

    /**
     * Builds a new instance through the constructor, which runs every range check again.
     */
    GenerationBalance validated() {
        return new GenerationBalance(
                energyPerCycle,
                lavaPerCycle,
                capturesRequired,
                intervals,
                lavaTicks,
                feTicks,
                rolls,
                luck);
    }

    /**
     * `capturesRequired` is not compared, so a change to it alone does not make
     * `GenerationCycle.next` reset payments.
     */
    boolean sameRates(GenerationBalance other) {
        return other != null
                && energyPerCycle == other.energyPerCycle
                && lavaPerCycle == other.lavaPerCycle
                && Arrays.equals(intervals, other.intervals)
                && Arrays.equals(lavaTicks, other.lavaTicks)
                && Arrays.equals(feTicks, other.feTicks)
                && Arrays.equals(rolls, other.rolls)
                && Arrays.equals(luck, other.luck);
    }
}
