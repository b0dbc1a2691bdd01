/*
 * Declares the synced server config: per-cycle energy and lava cost, required captures, and six
 * upgrade tiers with five values each. Each load or reload of this spec replaces
 * GenerationBalance.current with a balance built from the current values, and unloading restores
 * GenerationBalance.DEFAULT.
 */
package net.pelromex.justgashloot;

import java.util.Arrays;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

final class ModConfiguration {
    static final ModConfigSpec SPEC;
    static final ModConfigSpec.IntValue ENERGY;
    static final ModConfigSpec.IntValue LAVA;
    static final ModConfigSpec.IntValue CAPTURES;
    /**
     * Indexed by tier 0 to 5. All five arrays are filled in the same loop, so index i in each
     * refers to the same tier.
     */
    static final ModConfigSpec.IntValue[] INTERVAL = new ModConfigSpec.IntValue[6];
    static final ModConfigSpec.IntValue[] LAVA_TICKS = new ModConfigSpec.IntValue[6];
    static final ModConfigSpec.IntValue[] FE_TICKS = new ModConfigSpec.IntValue[6];
    static final ModConfigSpec.IntValue[] ROLLS = new ModConfigSpec.IntValue[6];
    static final ModConfigSpec.IntValue[] LUCK = new ModConfigSpec.IntValue[6];

    static {
        var builder = new ModConfigSpec.Builder();
        builder.comment("Base resource cost per complete cycle, before the Energy upgrade. Zero allows a free source.")
                .push("consumption");
        ENERGY = builder.defineInRange("energyPerCycle", 24_000, 0, 1_000_000);
        LAVA = builder.defineInRange("lavaPerCycle", 800, 0, 1_000_000);
        builder.pop().push("tablet");
        CAPTURES = builder.comment("Distinct sources of the same loot table needed per player. Repeated clicks do not count. Existing learned tables are preserved.")
                .defineInRange("capturesRequired", 1, 1, 10_000);
        builder.pop().comment("Tier 0 means no upgrade. Duration is in ticks (20 ticks = 1 second).").push("upgrades");
        // Tier defaults come from GenerationBalance.DEFAULT; only the consumption and capture
        // defaults are literals here.
        var defaults = GenerationBalance.DEFAULT;
        for (int i = 0; i < 6; i++) {
            builder.push("tier" + i);
            INTERVAL[i] = builder.comment("Active ticks granted by each resource payment (Energy upgrade).")
                    .defineInRange("energyInterval", defaults.intervals[i], 1, 65_536);
            LAVA_TICKS[i] = builder.defineInRange("lavaCycleTicks", defaults.lavaTicks[i], 1, 72_000);
            FE_TICKS[i] = builder.defineInRange("energyCycleTicks", defaults.feTicks[i], 1, 72_000);
            ROLLS[i] = builder.comment("Independent loot rolls per cycle (Quantity upgrade).")
                    .defineInRange("quantityRolls", defaults.rolls[i], 1, 1024);
            LUCK[i] = builder.comment("Additional luck (Quality upgrade).").defineInRange("qualityLuck", defaults.luck[i], 0, 100_000);
            builder.pop();
        }
        builder.pop();
        SPEC = builder.build();
    }

    static void register(IEventBus bus, ModContainer container) {
        // SYNCED configs are sent from the server to clients.
        container.registerConfig(ModConfig.Type.SYNCED, SPEC, "justgashloot-server.toml");
        bus.addListener((ModConfigEvent.Loading event) -> apply(event));
        bus.addListener((ModConfigEvent.Reloading event) -> apply(event));
        bus.addListener((ModConfigEvent.Unloading event) -> {
            // Only the unloading of this spec resets the balance.
            if (event.getConfig().getSpec() == SPEC) GenerationBalance.current = GenerationBalance.DEFAULT;
        });
    }

    private static int[] values(ModConfigSpec.IntValue[] values) {
        // Reads the current values in tier order, one int per tier.
        return Arrays.stream(values).mapToInt(ModConfigSpec.ConfigValue::get).toArray();
    }

    private static void apply(ModConfigEvent event) {
        // Events for any other config are ignored.
        if (event.getConfig().getSpec() != SPEC) return;
        // The whole balance is replaced in one assignment, so energy, lava, captures and tier
        // arrays always change together.
        GenerationBalance.current = new GenerationBalance(ENERGY.get(), LAVA.get(), CAPTURES.get(),
                values(INTERVAL), values(LAVA_TICKS), values(FE_TICKS), values(ROLLS), values(LUCK));
    }
}
