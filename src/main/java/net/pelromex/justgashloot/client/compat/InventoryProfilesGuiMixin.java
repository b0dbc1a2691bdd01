/*
 * Injects at the head of several event handlers in an external container-screen handler class,
 * which is named by string. Pseudo and require = 0 let the mixin load without error when that
 * class or its methods are absent. Each handler is cancelled whenever this mod's LootScreen,
 * FilterScreen or TabletScreen is the current screen, so those handlers do not run on it.
 */
package net.pelromex.justgashloot.client.compat;

import net.pelromex.justgashloot.client.ClientScreens;
import net.pelromex.justgashloot.client.FilterScreen;
import net.pelromex.justgashloot.client.LootScreen;
import net.pelromex.justgashloot.client.TabletScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "org.anti_ad.mc.ipnext.gui.inject.ContainerScreenEventHandler", remap = false)
public abstract class InventoryProfilesGuiMixin {
    @Inject(
        method = {"onScreenInit", "preRender", "onBackgroundRender", "onForegroundRender", "postRender"},
        at = @At("HEAD"),
        cancellable = true,
        require = 0,
        remap = false
    )
    private void justgashloot$preserveGui(CallbackInfo callback) {
        Minecraft minecraft = Minecraft.getInstance();
        // With no player or level loaded, the handlers are left to run unchanged.
        if (minecraft.player == null || minecraft.level == null)
            return;
        Screen screen = ClientScreens.current(minecraft);
        // Cancelling at HEAD skips the entire body of the intercepted handler.
        if (screen instanceof LootScreen || screen instanceof FilterScreen || screen instanceof TabletScreen)
            callback.cancel();
    }
}
