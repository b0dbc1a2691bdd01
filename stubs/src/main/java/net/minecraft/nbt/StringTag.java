// Stand-in for the NBT string tag (not the real code): one string value.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
}
