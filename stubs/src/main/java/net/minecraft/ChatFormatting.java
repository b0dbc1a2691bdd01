// Stand-in for chat formats (not the real code): the colours and styles the mod applies.
package net.minecraft;

public enum ChatFormatting {
    DARK_GREEN(0x00AA00), DARK_RED(0xAA0000), DARK_GRAY(0x555555), GREEN(0x55FF55), WHITE(0xFFFFFF), UNDERLINE(null);

    private final Integer color;

    ChatFormatting(Integer color) { this.color = color; }

    public boolean isColor() { return color != null; }
    public Integer getColor() { return color; }
}
