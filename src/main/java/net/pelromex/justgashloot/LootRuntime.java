/*
 * Gathers the server-side calls the machine makes around loot tables: checking identifiers,
 * looking a table up in the server's reloadable registries, rolling it in a chest context (with or
 * without a player) or a vault context keyed by an item, and creating a fake player. capture reads
 * the loot table id of a container-like object. It checks vault block entities first, then getters
 * found by reflection, then vanilla randomizable block entities and container entities, and
 * returns null when none applies.
 */
package net.pelromex.justgashloot;

import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.ContainerEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.entity.vault.VaultBlockEntity;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.util.FakePlayer;

public final class LootRuntime {
    private LootRuntime() {
    }

    public static ServerLevel level(ServerPlayer player) {
        return player.level();
    }

    public static String playerName(Player player) {
        return player.getGameProfile().name();
    }

    public static Identifier id(String value) {
        return Identifier.parse(value);
    }

    /**
     * Parsing throws on malformed text, which counts as invalid; the empty string is rejected
     * before parsing.
     */
    public static boolean validId(String value) {
        try {
            return !value.isEmpty() && id(value) != null;
        } catch (RuntimeException error) {
            return false;
        }
    }

    public static LootTable resolve(ServerLevel level, String value) {
        if (!validId(value)) return null;
        LootTable table = level.getServer().reloadableRegistries()
                .getLootTable(ResourceKey.create(Registries.LOOT_TABLE, id(value)));
        // The registry lookup gives LootTable.EMPTY for a missing key, so callers get null
        // instead.
        return table == LootTable.EMPTY ? null : table;
    }

    public static List<ItemStack> roll(ServerLevel level, BlockPos pos, LootTable table, ServerPlayer player, int luck) {
        // The player's own luck is added to the given luck. Without a player, only the given luck
        // counts and THIS_ENTITY is left out.
        var params = new LootParams.Builder(level)
                .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(pos))
                .withLuck(luck + (player == null ? 0.0f : player.getLuck()));
        if (player != null) params.withParameter(LootContextParams.THIS_ENTITY, player);
        return table.getRandomItems(params.create(LootContextParamSets.CHEST));
    }

    public static List<ItemStack> rollTrial(ServerLevel level, BlockPos pos, LootTable table, ItemStack key, int luck) {
        var params = new LootParams.Builder(level)
                .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(pos))
                .withLuck(luck);
        // The key goes in as the TOOL parameter as a one-item copy, so the caller's stack keeps
        // its count.
        params.withParameter(LootContextParams.TOOL, key.copyWithCount(1));
        return table.getRandomItems(params.create(LootContextParamSets.VAULT));
    }

    public static ServerPlayer simulate(ServerLevel level, UUID uuid, String name) {
        return new FakePlayer(level, new GameProfile(uuid, name));
    }

    public static String capture(Object target) {
        if (target == null) return null;
        if (target instanceof VaultBlockEntity vault) {
            return vault.getConfig().lootTable().identifier().toString();
        }
        // Getter names are tried in this order, and a missing method moves on to the next name.
        // The first getter that exists decides the result. If either reference-flag method returns
        // true, the object counts as having no table.
        for (var method : List.of("getDataLootTable", "getInfoLootTable", "getTable")) {
            try {
                var getter = target.getClass().getMethod(method);
                for (var fixed : List.of("isDataReferenceInventory", "isInfoReferenceInventory")) {
                    try {
                        if (Boolean.TRUE.equals(target.getClass().getMethod(fixed).invoke(target))) return null;
                    } catch (NoSuchMethodException ignored) {
                    }
                }
                // A ResourceKey or Identifier becomes its string; any other value, including null,
                // gives null.
                var value = getter.invoke(target);
                if (value instanceof ResourceKey<?> key) return key.identifier().toString();
                return value instanceof Identifier location ? location.toString() : null;
            } catch (NoSuchMethodException ignored) {
            } catch (ReflectiveOperationException error) {
                // Any other reflective failure is logged and ends the search.
                LogUtils.getLogger()
                        .warn("Cannot read Lootr table from {}", target.getClass().getName(), error);
                return null;
            }
        }
        if (target instanceof RandomizableContainerBlockEntity container) {
            var key = container.getLootTable();
            return key == null ? null : key.identifier().toString();
        }
        // Container entities such as chest minecarts carry their table id on the entity.
        if (target instanceof ContainerEntity entity) {
            var key = entity.getContainerLootTable();
            return key == null ? null : key.identifier().toString();
        }
        return null;
    }
}
