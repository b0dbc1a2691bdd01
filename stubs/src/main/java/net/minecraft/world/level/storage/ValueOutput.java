// Stand-in for a block entity's save target (not the real code): named values written through codecs.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

public interface ValueOutput {
    <T> void store(String key, Codec<T> codec, T value);
    void putString(String key, String value);
    void putInt(String key, int value);
}
