// Stand-in for the NBT double tag (not the real code): one double value.
package net.minecraft.nbt;

public record DoubleTag(double value) implements NumericTag {
    public Number box() { return value; }
}
