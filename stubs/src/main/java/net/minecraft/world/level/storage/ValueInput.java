// Stand-in for a block entity's load source (not the real code): named values read through codecs.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import java.util.Optional;

public interface ValueInput {
    <T> Optional<T> read(String key, Codec<T> codec);
    String getStringOr(String key, String fallback);
    int getIntOr(String key, int fallback);
}
