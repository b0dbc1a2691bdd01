// Stand-in for the NBT int tag (not the real code): one int value.
package net.minecraft.nbt;

public record IntTag(int value) implements NumericTag {
    public Number box() { return value; }
}
