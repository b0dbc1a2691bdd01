/*
 * Mod entry point whose constructor wires each subsystem to the mod event bus or to global hooks,
 * and optionally installs verification code.
 */
package net.pelromex.justgashloot;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod(JustGashLoot.MOD_ID)
public final class JustGashLoot {
    public static final String MOD_ID = "justgashloot";
    public JustGashLoot(IEventBus bus, ModContainer container) {
        // SccBridge.initialize is queued through enqueueWork, so it runs during common setup
        // rather than at construction.
        bus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(SccBridge::initialize));
        ModConfiguration.register(bus, container);
        ModContent.register(bus);
        UiNetwork.register(bus);
        FilterNetwork.register(bus);
        ClientInit.register(bus);
        Protection.register();
        TabletNetwork.register(bus);
        TabletEvents.register();
        EnchantedIngredient.register(bus);
        // Development runs can load the verification sources reflectively when the system property is set.
        if (Boolean.getBoolean("justgashloot.verification")) {
            try {
                Class.forName("net.pelromex.justgashloot.VerificationMod").getMethod("install").invoke(null);
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException("Verification sources are required for this development run", exception);
            }
        }
    }
}
