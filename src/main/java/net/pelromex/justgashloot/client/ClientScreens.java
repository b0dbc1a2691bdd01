package net.pelromex.justgashloot.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/** The client's current screen, and opening another one in its place. */
public final class ClientScreens {
    private ClientScreens() {
    }

    public static Screen current(Minecraft minecraft) {
        return minecraft.gui.screen();
    }

    public static void open(Minecraft minecraft, Screen screen) {
        minecraft.gui.setScreen(screen);
    }
}
