// Stand-in for the CompoundTag save target (not the real code): encodes values with NbtOps into one tag.
package net.minecraft.world.level.storage;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

public class TagValueOutput implements ValueOutput {
    private final CompoundTag into;

    public TagValueOutput(CompoundTag into) { this.into = into; }

    /**
     * A failed encode is only logged here; Minecraft's TagValueOutput passes it to a problem
     * reporter.
     */
    public <T> void store(String key, Codec<T> codec, T value) {
        DataResult<Tag> result = codec.encodeStart(NbtOps.INSTANCE, value);
        result.result().ifPresentOrElse(tag -> into.put(key, tag),
                () -> LogUtils.getLogger().error("Couldn't save {}: {}", key, result.error().get().message()));
    }

    public void putString(String key, String value) { into.putString(key, value); }
    public void putInt(String key, int value) { into.putInt(key, value); }
}
