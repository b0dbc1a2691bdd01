// Stand-in for a loot table (not the real code): weighted item pools parsed from a plain subset of the JSON format.
package net.minecraft.world.level.storage.loot;

import com.google.gson.*;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of());
    private final List<Pool> pools;

    private LootTable(List<Pool> pools) {
        this.pools = pools;
    }

    /**
     * Counts are read as whole numbers from a plain number or a min/max object, and a missing
     * value means one; Minecraft's number providers take typed forms too, and a pool without rolls
     * fails to parse there.
     */
    private record Range(int min, int max) {
        static Range of(JsonElement json) {
            if (json == null) return new Range(1, 1);
            if (json.isJsonPrimitive()) return new Range(json.getAsInt(), json.getAsInt());
            return new Range(json.getAsJsonObject().get("min").getAsInt(), json.getAsJsonObject().get("max").getAsInt());
        }

        int roll(RandomSource random) {
            return max <= min ? min : min + random.nextInt(max - min + 1);
        }
    }

    private record Entry(Item item, int weight, int quality, Range count, Item tool) {
        int weight(LootParams params) {
            if (tool != null && !(params.params().get(LootContextParams.TOOL) instanceof ItemStack held && held.is(tool))) return 0;
            return Math.max(0, (int) Math.floor(weight + quality * params.luck()));
        }
    }

    private record Pool(Range rolls, List<Entry> entries) {
    }

    /**
     * Only item and empty entries, set_count and match_tool naming one item are read, and any
     * other type, function or condition throws; bonus rolls and pool-level functions and
     * conditions are ignored, though Minecraft supports them all.
     */
    public static LootTable parse(JsonObject json) {
        List<Pool> pools = new ArrayList<>();
        for (JsonElement pool : list(json, "pools")) {
            List<Entry> entries = new ArrayList<>();
            for (JsonElement element : pool.getAsJsonObject().getAsJsonArray("entries")) {
                JsonObject entry = element.getAsJsonObject();
                String type = entry.get("type").getAsString();
                Item item = null;
                if (type.equals("minecraft:item")) {
                    Identifier id = Identifier.parse(entry.get("name").getAsString());
                    if (!BuiltInRegistries.ITEM.containsKey(id)) throw new JsonParseException("Unknown item " + id);
                    item = BuiltInRegistries.ITEM.getValue(id);
                } else if (!type.equals("minecraft:empty")) throw new JsonParseException("Unsupported entry type " + type);
                Range count = new Range(1, 1);
                for (JsonElement function : list(entry, "functions")) {
                    String name = function.getAsJsonObject().get("function").getAsString();
                    if (!name.equals("minecraft:set_count")) throw new JsonParseException("Unsupported function " + name);
                    count = Range.of(function.getAsJsonObject().get("count"));
                }
                Item tool = null;
                for (JsonElement condition : list(entry, "conditions")) {
                    String name = condition.getAsJsonObject().get("condition").getAsString();
                    if (!name.equals("minecraft:match_tool")) throw new JsonParseException("Unsupported condition " + name);
                    tool = BuiltInRegistries.ITEM.getValue(Identifier.parse(condition.getAsJsonObject().getAsJsonObject("predicate").get("items").getAsString()));
                }
                entries.add(new Entry(item, entry.has("weight") ? entry.get("weight").getAsInt() : 1,
                        entry.has("quality") ? entry.get("quality").getAsInt() : 0, count, tool));
            }
            pools.add(new Pool(Range.of(pool.getAsJsonObject().get("rolls")), entries));
        }
        return new LootTable(pools);
    }

    private static JsonArray list(JsonObject json, String key) {
        return json.has(key) ? json.getAsJsonArray(key) : new JsonArray();
    }

    public List<ItemStack> getRandomItems(LootParams params) {
        RandomSource random = params.level().getRandom();
        List<ItemStack> out = new ArrayList<>();
        for (Pool pool : pools) {
            for (int roll = pool.rolls().roll(random); roll > 0; roll--) {
                int total = pool.entries().stream().mapToInt(entry -> entry.weight(params)).sum();
                if (total == 0) continue;
                int pick = random.nextInt(total), index = 0;
                while ((pick -= pool.entries().get(index).weight(params)) >= 0) index++;
                Entry chosen = pool.entries().get(index);
                if (chosen.item() == null) continue;
                int max = chosen.item().getDefaultMaxStackSize();
                for (int left = chosen.count().roll(random); left > 0; left -= max) out.add(new ItemStack(chosen.item(), Math.min(left, max)));
            }
        }
        return out;
    }
}
