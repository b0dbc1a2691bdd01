// Stand-in for Minecraft's drop prediction mode (not the real code): only the server decides here.
package net.minecraft.util;

public enum Prediction {
    SERVER_ONLY
}
