// Stand-in for the empty NBT tag (not the real code): the empty value of NbtOps.
package net.minecraft.nbt;

public enum EndTag implements Tag {
    INSTANCE
}
