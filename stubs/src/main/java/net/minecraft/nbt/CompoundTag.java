// Stand-in for the NBT compound tag (not the real code): named tags in insertion order.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    /**
     * Insertion order is kept; Minecraft's CompoundTag uses an unordered hash map.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    /**
     * Null is accepted here; Minecraft's put throws on a null tag.
     */
    public Tag put(String key, Tag tag) { return tags.put(key, tag); }
    public void putString(String key, String value) { put(key, new StringTag(value)); }
    public void putInt(String key, int value) { put(key, new IntTag(value)); }
    public void putLong(String key, long value) { put(key, new LongTag(value)); }
    public void putLongArray(String key, long[] value) { put(key, new LongArrayTag(value)); }

    public Tag get(String key) { return tags.get(key); }
    public boolean contains(String key) { return tags.containsKey(key); }
    public Set<String> keySet() { return tags.keySet(); }

    public String getStringOr(String key, String fallback) { return get(key) instanceof StringTag tag ? tag.value() : fallback; }
    public int getIntOr(String key, int fallback) { return get(key) instanceof NumericTag tag ? tag.box().intValue() : fallback; }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.put(key, tag.copy()));
        return copy;
    }

    public boolean equals(Object other) { return other instanceof CompoundTag tag && tags.equals(tag.tags); }
    public int hashCode() { return tags.hashCode(); }
    public String toString() { return tags.toString(); }
}
