// Stand-in for Minecraft's Gui (not the real code): holds the open screen of a 480 x 360 window.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Screen screen() {
        return screen;
    }

    public void setScreen(Screen next) {
        screen = next;
        if (next != null) next.init(minecraft, 480, 360);
    }
}
