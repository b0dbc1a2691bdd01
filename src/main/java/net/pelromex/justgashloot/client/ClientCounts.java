/*
 * Applies an incoming count update to the local player's open loot menu, ignoring it when no
 * player exists or another menu is open.
 */
package net.pelromex.justgashloot.client;

import net.pelromex.justgashloot.CountState;
import net.pelromex.justgashloot.LootMenu;
import net.pelromex.justgashloot.LootRules;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

public final class ClientCounts {
    private ClientCounts() {}

    public static void receive(CountState state) {
        LocalPlayer player = Minecraft.getInstance().player;
        // Matching the container id drops stale updates for a closed menu; only the first
        // OUTPUT_SLOTS counts are copied.
        if (player != null && player.containerMenu instanceof LootMenu menu && menu.containerId == state.menuId()) System.arraycopy(state.counts(), 0, menu.counts, 0, LootRules.OUTPUT_SLOTS);
    }
}
