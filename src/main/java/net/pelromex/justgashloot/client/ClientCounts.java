package net.pelromex.justgashloot.client;

import net.pelromex.justgashloot.CountState;
import net.pelromex.justgashloot.LootMenu;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

public final class ClientCounts {
    private ClientCounts() {}

    public static void receive(CountState p) {
        LocalPlayer pl = Minecraft.getInstance().player;
        // Counts are applied only while the matching loot menu is open; exactly 36 values are
        // copied.
        if (pl != null && pl.containerMenu instanceof LootMenu m && m.containerId == p.menuId()) System.arraycopy(p.counts(), 0, m.counts, 0, 36);
    }
}
