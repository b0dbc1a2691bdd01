// Stand-in for NeoForge's KeyConflictContext (not the real code): GUI is active while a screen is open.
package net.neoforged.neoforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext implements IKeyConflictContext {
    GUI;

    @Override
    public boolean isActive() {
        return Minecraft.getInstance().gui.screen() != null;
    }
}
