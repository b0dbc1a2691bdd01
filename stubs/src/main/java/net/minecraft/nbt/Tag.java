// Stand-in for an NBT tag (not the real code): one node of the saved-data tree.
package net.minecraft.nbt;

public interface Tag {
    default Tag copy() { return this; }
}
