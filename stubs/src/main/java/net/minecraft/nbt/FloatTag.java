// Stand-in for the NBT float tag (not the real code): one float value.
package net.minecraft.nbt;

public record FloatTag(float value) implements NumericTag {
    public Number box() { return value; }
}
