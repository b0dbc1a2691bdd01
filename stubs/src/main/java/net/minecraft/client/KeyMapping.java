// Stand-in for Minecraft's KeyMapping (not the real code): a named binding with a conflict context.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.settings.IKeyConflictContext;

public class KeyMapping {
    private final IKeyConflictContext context;
    private InputConstants.Key key;

    /**
     * The name and category are not stored, unlike Minecraft's KeyMapping, which keeps both.
     */
    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int keyCode, Category category) {
        this.context = context;
        this.key = type.getOrCreate(keyCode);
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public void setKey(InputConstants.Key key) {
        this.key = key;
    }

    public boolean isUnbound() {
        return key.equals(InputConstants.UNKNOWN);
    }

    public boolean isActiveAndMatches(InputConstants.Key pressed) {
        return !isUnbound() && key.equals(pressed) && context.isActive();
    }

    public Component getTranslatedKeyMessage() {
        return key.getDisplayName();
    }

    public record Category(Identifier id) {
    }
}
