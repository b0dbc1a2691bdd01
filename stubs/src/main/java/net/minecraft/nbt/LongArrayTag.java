// Stand-in for the NBT long array tag (not the real code): an array of longs.
package net.minecraft.nbt;

import java.util.Arrays;

public final class LongArrayTag implements Tag {
    private final long[] data;

    public LongArrayTag(long[] data) { this.data = data.clone(); }

    public LongArrayTag copy() { return new LongArrayTag(data); }
    public boolean equals(Object other) { return other instanceof LongArrayTag tag && Arrays.equals(data, tag.data); }
    public int hashCode() { return Arrays.hashCode(data); }
    public String toString() { return Arrays.toString(data); }
}
