// Stand-in for Minecraft's client singleton (not the real code): the one client of the host.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    public final List<KeyMapping.Category> keyCategories = new ArrayList<>();
    public final List<KeyMapping> keyMappings = new ArrayList<>();

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }
}
