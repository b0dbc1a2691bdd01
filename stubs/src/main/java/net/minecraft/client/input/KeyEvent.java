// Stand-in for Minecraft's KeyEvent (not the real code): a GLFW key press with its modifiers.
package net.minecraft.client.input;

import org.lwjgl.glfw.GLFW;

public record KeyEvent(int key, int scancode, int modifiers) {
    public boolean hasControlDown() {
        return (modifiers & GLFW.GLFW_MOD_CONTROL) != 0;
    }
}
