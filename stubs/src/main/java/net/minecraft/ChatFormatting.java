// Stand-in for chat formats (not the real code): the colours and styles the mod applies.
package net.minecraft;

public enum ChatFormatting {
    DARK_GREEN, DARK_RED, DARK_GRAY, GREEN, WHITE, UNDERLINE
}
