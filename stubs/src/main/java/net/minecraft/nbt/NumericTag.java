// Stand-in for a numeric NBT tag (not the real code): a tag holding one number.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number box();
}
