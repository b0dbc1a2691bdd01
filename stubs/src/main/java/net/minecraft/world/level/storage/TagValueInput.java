// Stand-in for the CompoundTag load source (not the real code): decodes values with NbtOps from one tag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import java.util.Optional;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;

public class TagValueInput implements ValueInput {
    private final CompoundTag from;

    public TagValueInput(CompoundTag from) { this.from = from; }

    public <T> Optional<T> read(String key, Codec<T> codec) {
        return from.contains(key) ? codec.parse(NbtOps.INSTANCE, from.get(key)).result() : Optional.empty();
    }

    public String getStringOr(String key, String fallback) { return from.getStringOr(key, fallback); }
    public int getIntOr(String key, int fallback) { return from.getIntOr(key, fallback); }
}
