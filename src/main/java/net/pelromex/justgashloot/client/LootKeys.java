/*
 * Declares one rebindable key mapping in its own controls category, set to L by default and active
 * only in GUI contexts, with helpers that test a keyboard event or a mouse button against it.
 * LootScreen uses these helpers to trigger output deletion.
 */
package net.pelromex.justgashloot.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

import org.lwjgl.glfw.GLFW;

public final class LootKeys {
    public static final KeyMapping.Category CATEGORY = new KeyMapping.Category(
            Identifier.fromNamespaceAndPath("justgashloot", "controls"));
    public static final KeyMapping DELETE_OUTPUT = new KeyMapping(
            "key.justgashloot.delete_output", KeyConflictContext.GUI,
            InputConstants.Type.KEYBOARD, GLFW.GLFW_KEY_L, CATEGORY);

    private LootKeys() {
    }

    public static boolean matchesKeyboard(KeyEvent event) {
        return DELETE_OUTPUT.isActiveAndMatches(InputConstants.getKey(event));
    }

    /**
     * The button becomes a mouse-type input key, so the mapping also matches when rebound to a
     * mouse button.
     */
    public static boolean matchesMouse(int button) {
        return DELETE_OUTPUT.isActiveAndMatches(InputConstants.Type.MOUSE.getOrCreate(button));
    }
}
