// Stand-in for the NBT long tag (not the real code): one long value.
package net.minecraft.nbt;

public record LongTag(long value) implements NumericTag {
    public Number box() { return value; }
}
