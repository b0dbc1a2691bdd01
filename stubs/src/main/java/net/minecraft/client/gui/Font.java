// Stand-in for Minecraft's Font (not the real code): a fixed-width font, 6 px a char.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public int width(String text) {
        return text.length() * 6;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public String plainSubstrByWidth(String text, int width) {
        return text.substring(0, Math.max(0, Math.min(text.length(), width / 6)));
    }
}
