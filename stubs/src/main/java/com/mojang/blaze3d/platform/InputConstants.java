// Stand-in for blaze3d's InputConstants (not the real code): keyboard keys and mouse buttons as values.
package com.mojang.blaze3d.platform;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public final class InputConstants {
    public static final Key UNKNOWN = Type.KEYBOARD.getOrCreate(-1);

    private InputConstants() {
    }

    public static Key getKey(KeyEvent event) {
        return Type.KEYBOARD.getOrCreate(event.key());
    }

    public enum Type {
        KEYBOARD, MOUSE;

        public Key getOrCreate(int value) {
            return new Key(this, value);
        }
    }

    public record Key(Type type, int value) {
        public Component getDisplayName() {
            if (type == Type.MOUSE) return Component.literal("Button " + (value + 1));
            // This stub builds plain literal names such as "Key 65" or "Not Bound", unlike
            // Minecraft, which uses translatable key names.
            return Component.literal(value > 32 && value < 97 ? String.valueOf((char) value) : value < 0 ? "Not Bound" : "Key " + value);
        }
    }
}
