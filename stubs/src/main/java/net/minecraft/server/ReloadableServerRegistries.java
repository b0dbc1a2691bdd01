// Stand-in for the reloadable server registries (not the real code): loot tables read from classpath data on first use.
package net.minecraft.server;

import com.mojang.logging.LogUtils;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;
import org.slf4j.Logger;

public final class ReloadableServerRegistries {
    private static final Logger LOGGER = LogUtils.getLogger();

    private ReloadableServerRegistries() {
    }

    public static class Holder {
        private final Map<ResourceKey<LootTable>, LootTable> tables = new HashMap<>();

        public LootTable getLootTable(ResourceKey<LootTable> key) {
            // Tables are read lazily from the classpath and cached here, EMPTY included, while
            // Minecraft loads every table on data reload.
            return tables.computeIfAbsent(key, k -> load(k.identifier()));
        }

        private static LootTable load(Identifier id) {
            var json = host.Data.read("data/" + id.getNamespace() + "/loot_table/" + id.getPath() + ".json");
            if (json == null) return LootTable.EMPTY;
            try {
                return LootTable.parse(json.getAsJsonObject());
            } catch (RuntimeException error) {
                LOGGER.error("Couldn't parse loot table {}", id, error);
                return LootTable.EMPTY;
            }
        }
    }
}
