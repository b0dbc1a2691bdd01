// Stand-in for the NBT int array tag (not the real code): an array of ints.
package net.minecraft.nbt;

import java.util.Arrays;

public final class IntArrayTag implements Tag {
    private final int[] data;

    public IntArrayTag(int[] data) { this.data = data.clone(); }

    public int[] getAsIntArray() { return data.clone(); }
    public IntArrayTag copy() { return new IntArrayTag(data); }
    public boolean equals(Object other) { return other instanceof IntArrayTag tag && Arrays.equals(data, tag.data); }
    public int hashCode() { return Arrays.hashCode(data); }
    public String toString() { return Arrays.toString(data); }
}
