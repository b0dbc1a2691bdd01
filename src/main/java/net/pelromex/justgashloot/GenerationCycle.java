/*
 * Tracks one machine's progress toward finishing a generation cycle. Each `tick` spends one credit
 * and adds work, and it returns true once work reaches WORK. When credits run out, the tick pays
 * fuel, trying FE first and then lava, for `intervals[energy]` more credits. Fractional costs and
 * work carry over between ticks through the fraction fields. After a completed cycle, `next` drops
 * prepaid credits if the settings or rates changed, and `reset` clears everything.
 */
package net.pelromex.justgashloot;

public final class GenerationCycle {
    public static final int WORK = 2400;
    /**
     * Ticks per cycle for each speed tier, and the same layout applies to FE_TICKS.
     */
    public static final int[] LAVA_TICKS = {800, 400, 200, 100, 60, 40};
    public static final int[] FE_TICKS = {400, 200, 100, 60, 20, 4};
    public static final int[] ROLLS = {1, 2, 3, 5, 6, 8};
    public static final int[] LUCK = {0, 1, 5, 15, 50, 100};

    public record Settings(int energy, int speed, int quantity, int quality) {
        public Settings {
            if (energy < 0 || energy > 5 || speed < 0 || speed > 5 || quantity < 0 || quantity > 5 || quality < 0
                    || quality > 5) {
                throw new IllegalArgumentException("Invalid upgrade tier");
            }
        }

        public int interval() {
            // For example, tier 3 gives 8 ticks per payment.
            return 1 << energy;
        }
    }

    public interface Fuel {
        boolean takeEnergy(int amount);

        boolean takeLava(int amount);
    }

    public Settings settings;
    public int work;
    public int credit;
    public int lavaThirds;
    public boolean paidWithEnergy;
    /**
     * True only on a tick that spent a credit.
     */
    public transient boolean advanced;
    GenerationBalance balance;
    double workFraction;
    double energyFraction;
    double lavaFraction;

    public boolean tick(Settings installed, Fuel fuel) {
        advanced = false;
        // A new or idle cycle adopts the installed settings and current rates, while a cycle in
        // progress keeps the ones it started with.
        if (settings == null || work == 0 && credit == 0) {
            settings = installed;
            balance = GenerationBalance.current;
        }
        // Reached when settings are kept but no balance is set, and the lava fraction is rebuilt
        // from the stored thirds.
        if (balance == null) {
            balance = GenerationBalance.current;
            lavaFraction = lavaThirds / 3.0;
        }
        if (credit == 0) {
            // With the DEFAULT balance at speed 0, each payment is 24000 / 400 = 60 FE. At energy
            // tier 0 that is 400 payments per cycle (24000 FE), and at tier 3 only 50 payments
            // (3000 FE).
            var feCharge = energyFraction + (double)balance.energyPerCycle / balance.feTicks[settings.speed];
            // The small epsilon makes a value like 2.9999999999 floor to 3 instead of 2.
            var fe = (int)Math.floor(feCharge + 0.000000001);
            if (fuel.takeEnergy(fe)) {
                paidWithEnergy = true;
                energyFraction = Math.max(0, feCharge - fe);
            } else {
                var charge = lavaFraction + (double)balance.lavaPerCycle / balance.lavaTicks[settings.speed];
                var amount = (int)Math.floor(charge + 0.000000001);
                // If lava also fails, no credit is bought and the tick makes no progress.
                if (!fuel.takeLava(amount)) {
                    return false;
                }
                lavaFraction = Math.max(0, charge - amount);
                // For example, 800 lava over 60 ticks is 13.333, so 13 is taken and lavaThirds
                // becomes 1.
                lavaThirds = (int)Math.round(lavaFraction * 3.0);
                paidWithEnergy = false;
            }
            credit = balance.intervals[settings.energy];
        }
        credit--;
        advanced = true;
        // Work per tick follows the table of the fuel last paid. For example, lava at speed 0 adds
        // 2400 / 800 = 3 per tick, for 800 ticks per cycle.
        var step = workFraction + (double)WORK / (paidWithEnergy ? balance.feTicks[settings.speed] : balance.lavaTicks[settings.speed]);
        var whole = (int)Math.floor(step + 0.000000001);
        workFraction = Math.max(0, step - whole);
        work += whole;
        if (work < WORK) {
            return false;
        }
        // Work beyond WORK carries into the next cycle.
        work -= WORK;
        return true;
    }

    public void next(Settings installed) {
        // Requires `balance` to be set by an earlier tick. On a change it drops credits and
        // fractions so the next payment uses the new values, while work is kept.
        if (!installed.equals(settings) || !balance.sameRates(GenerationBalance.current)) {
            credit = 0;
            settings = installed;
            balance = GenerationBalance.current;
            lavaFraction = 0;
            energyFraction = 0;
            lavaThirds = 0;
        }
    }

    public int rolls() {
        // Rolls and luck are read from the adopted balance by tier.
        return balance.rolls[settings.quantity];
    }

    public int luck() {
        return balance.luck[settings.quality];
    }

    public void reset() {
        lavaThirds = 0;
        credit = 0;
        work = 0;
        settings = null;
        balance = null;
        lavaFraction = 0;
        energyFraction = 0;
        workFraction = 0;
    }
}
