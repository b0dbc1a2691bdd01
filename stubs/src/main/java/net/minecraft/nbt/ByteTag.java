// Stand-in for the NBT byte tag (not the real code): one byte value.
package net.minecraft.nbt;

public record ByteTag(byte value) implements NumericTag {
    public Number box() { return value; }
}
