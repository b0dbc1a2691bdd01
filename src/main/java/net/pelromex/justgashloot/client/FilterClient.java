/*
 * Handles a filter state sent for a loot menu, ignoring it unless the player's open container is
 * that LootMenu, then updates an open FilterScreen or, when flagged to open, shows a new one over
 * the LootScreen.
 */
package net.pelromex.justgashloot.client;

import net.pelromex.justgashloot.FilterState;
import net.pelromex.justgashloot.LootMenu;
import net.minecraft.client.Minecraft;

public final class FilterClient {
    public static void receive(FilterState state) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || !(minecraft.player.containerMenu instanceof LootMenu menu) || menu.containerId != state.menu())
            return;
        if (ClientScreens.current(minecraft) instanceof FilterScreen screen) screen.accept(state);
        else if (state.open() && ClientScreens.current(minecraft) instanceof LootScreen open)
            ClientScreens.open(minecraft, new FilterScreen(open, state));
    }
}
