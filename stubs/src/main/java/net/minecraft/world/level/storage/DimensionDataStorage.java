// Stand-in for the saved data storage (not the real code): entries kept in memory and saved to one CompoundTag.
package net.minecraft.world.level.storage;

import com.mojang.logging.LogUtils;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import org.slf4j.Logger;

/**
 * Entries live in one in-memory CompoundTag here, unlike Minecraft, which reads and writes a file
 * per id in the dimension's data folder.
 */
public class DimensionDataStorage {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Map<Identifier, Entry<?>> entries = new LinkedHashMap<>();
    private CompoundTag loaded = new CompoundTag();

    private record Entry<T extends SavedData>(SavedDataType<T> type, T data) {
        void saveInto(CompoundTag into) {
            try {
                into.put(type.id().toString(), type.codec().encodeStart(NbtOps.INSTANCE, data).getOrThrow());
            } catch (IllegalStateException error) {
                LOGGER.error("Couldn't save data {}: {}", type.id(), error.getMessage());
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) entries.computeIfAbsent(type.id(), id -> new Entry<>(type, decode(type))).data();
    }

    private <T extends SavedData> T decode(SavedDataType<T> type) {
        String key = type.id().toString();
        if (loaded.contains(key)) {
            try {
                return type.codec().parse(NbtOps.INSTANCE, loaded.get(key)).getOrThrow();
            } catch (RuntimeException error) {
                LOGGER.error("Couldn't load data {}, starting fresh: {}", key, error.getMessage());
            }
        }
        return type.constructor().get();
    }

    public CompoundTag save() {
        CompoundTag out = loaded.copy();
        entries.values().forEach(entry -> entry.saveInto(out));
        return out;
    }

    public void load(CompoundTag tag) {
        loaded = tag.copy();
        entries.clear();
    }
}
