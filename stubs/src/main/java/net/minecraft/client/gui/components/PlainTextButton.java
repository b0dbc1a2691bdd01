// Stand-in for Minecraft's PlainTextButton (not the real code): a button drawn as bare text.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class PlainTextButton extends Button {
    private final Font font;

    public PlainTextButton(int x, int y, int width, int height, Component message, OnPress onPress, Font font) {
        super(x, y, width, height, message, onPress);
        this.font = font;
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partial) {
        graphics.text(font, message, x, y, 0xFFFFFFFF);
    }
}
