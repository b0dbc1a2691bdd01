/*
 * Registers client-side listeners on the mod bus: the key-mapping category with the delete-output
 * key, and a screen factory for both loot menu types. The dist check runs first, so the
 * client-only registration code is entered only on a client.
 */
package net.pelromex.justgashloot;

import net.pelromex.justgashloot.client.LootKeys;
import net.pelromex.justgashloot.client.LootScreen;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

final class ClientInit {
    static void register(IEventBus bus) {
        if (FMLEnvironment.getDist().isClient()) {
            ClientOnly.register(bus);
        }
    }

    /**
     * The types `LootKeys`, `LootScreen` and the client events are referenced only here, so this
     * class is reached only after the client check passes.
     */
    private static final class ClientOnly {
        static void register(IEventBus bus) {
            bus.addListener((RegisterKeyMappingsEvent event) -> {
                event.registerCategory(LootKeys.CATEGORY);
                event.register(LootKeys.DELETE_OUTPUT);
            });
            bus.addListener((RegisterMenuScreensEvent event) -> {
                // Both menu types open the same screen.
                event.register(ModContent.MENU.get(), (menu, inventory, title) -> new LootScreen(menu, inventory, title));
                event.register(ModContent.TRIAL_MENU.get(), (menu, inventory, title) -> new LootScreen(menu, inventory, title));
            });
        }
    }
}
