// Stand-in for the NBT DynamicOps (not the real code): codecs read and write the Tag tree.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {
    }

    public Tag empty() { return EndTag.INSTANCE; }

    public Tag createNumeric(Number value) {
        if (value instanceof Byte number) return new ByteTag(number);
        if (value instanceof Long number) return new LongTag(number);
        // Every other Number, including float and double, becomes an int tag with any fraction
        // dropped, since this stub has no short, float or double tags.
        return new IntTag(value.intValue());
    }

    public Tag createString(String value) { return new StringTag(value); }

    public Tag createList(List<Tag> values) {
        ListTag list = new ListTag();
        list.addAll(values);
        return list;
    }

    public Tag createMap(Map<String, Tag> values) {
        CompoundTag compound = new CompoundTag();
        values.forEach(compound::put);
        return compound;
    }

    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag tag ? DataResult.success(tag.box()) : DataResult.error(() -> "Not a number: " + input);
    }

    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag tag ? DataResult.success(tag.value()) : DataResult.error(() -> "Not a string: " + input);
    }

    public DataResult<List<Tag>> getList(Tag input) {
        return input instanceof ListTag tag ? DataResult.success(List.copyOf(tag)) : DataResult.error(() -> "Not a list: " + input);
    }

    public DataResult<Map<String, Tag>> getMap(Tag input) {
        if (!(input instanceof CompoundTag tag)) return DataResult.error(() -> "Not a map: " + input);
        Map<String, Tag> map = new LinkedHashMap<>();
        tag.keySet().forEach(key -> map.put(key, tag.get(key)));
        return DataResult.success(map);
    }
}
