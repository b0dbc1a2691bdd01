package net.pelromex.justgashloot.client;

import net.pelromex.justgashloot.LibraryState;
import net.pelromex.justgashloot.TabletSelection;
import net.minecraft.client.Minecraft;

public final class TabletClient {
    private TabletClient() {
    }

    public static void receive(LibraryState state) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) return;
        TabletSelection.active = state.active();
        if (ClientScreens.current(client) instanceof TabletScreen screen) screen.accept(state);
        // A page reply that arrives after the screen was left opens nothing over another screen.
        else if (state.open() && ClientScreens.current(client) == null) ClientScreens.open(client, new TabletScreen(state));
    }
}
