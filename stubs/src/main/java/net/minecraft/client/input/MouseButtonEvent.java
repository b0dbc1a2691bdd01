// Stand-in for Minecraft's MouseButtonEvent (not the real code): a mouse click at a point with its modifiers.
package net.minecraft.client.input;

import org.lwjgl.glfw.GLFW;

public record MouseButtonEvent(double x, double y, int button, int modifiers) {
    public boolean hasShiftDown() {
        return (modifiers & GLFW.GLFW_MOD_SHIFT) != 0;
    }
}
