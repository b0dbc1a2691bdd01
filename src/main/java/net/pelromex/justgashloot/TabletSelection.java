/*
 * Keeps one process-wide selection string and renders it as chat text.
 */
package net.pelromex.justgashloot;

import net.minecraft.network.chat.Component;

public final class TabletSelection {
    private TabletSelection() {}
    public static volatile String active = "";

    public static Component label() {
        // An empty selection shows translated placeholder text.
        return active.isEmpty() ? Component.translatable("tooltip.justgashloot.none") : Component.literal(active);
    }
}
