// Stand-in for Minecraft's EditBox (not the real code): a one-line text field typed at its end.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        changed();
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) setValue(value);
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    private void changed() {
        if (responder != null) responder.accept(value);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        int c = event.codepoint();
        if (!visible || !isFocused() || c < 32 || c == 127 || c == '§') return false;
        // Text is only ever appended at the end, while Minecraft's EditBox inserts at the cursor
        // and replaces any selection.
        String next = value + Character.toString(c);
        if (next.length() <= maxLength) {
            value = next;
            changed();
        }
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Backspace is the only key handled here, whereas the game's box also moves the cursor,
        // deletes forward and selects.
        if (!visible || !isFocused() || event.key() != GLFW.GLFW_KEY_BACKSPACE) return false;
        if (!value.isEmpty()) {
            value = value.substring(0, value.offsetByCodePoints(value.length(), -1));
            changed();
        }
        return true;
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partial) {
        graphics.fill(x - 1, y - 1, x + width + 1, y + height + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.fill(x, y, x + width, y + height, 0xFF000000);
        int textY = y + (height - 8) / 2, room = Math.max(0, (width - 8) / 6);
        String shown = value.length() > room ? value.substring(value.length() - room) : value;
        if (!shown.isEmpty()) graphics.text(font, shown, x + 4, textY, 0xFFE0E0E0, true);
        else if (hint != null) graphics.text(font, hint, x + 4, textY, 0xFF707070, false);
        if (isFocused()) graphics.fill(x + 4 + font.width(shown), textY - 1, x + 5 + font.width(shown), textY + 9, 0xFFD0D0D0);
    }
}
