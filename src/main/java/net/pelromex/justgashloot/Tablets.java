/*
 * Holds the server-side logic for the tablet. capture records a loot table in the player's
 * library, configure applies the active table to a machine, and action handles library requests
 * sent from the client. Each player's library entry is stored in the server-wide LibraryData.
 * Every change to it calls setDirty, so the change is saved, and then calls sync to push a fresh
 * page to the client.
 */
package net.pelromex.justgashloot;

import java.util.List;
import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.vault.VaultBlockEntity;

/** Shared rules for configuring machines and updating the player's tablet library. */
public final class Tablets {
    private Tablets() {
    }

    public static boolean isTablet(ItemStack stack) {
        return stack.getItem() instanceof TabletItem;
    }

    /**
     * Either hand counts, so a tablet held in the off hand still allows library actions.
     */
    public static boolean holding(Player player) {
        return isTablet(player.getMainHandItem()) || isTablet(player.getOffhandItem());
    }

    public static LibraryBook.Entry library(ServerPlayer player) {
        return LibraryData.get(LootRuntime.level(player).getServer()).book.player(player.getUUID());
    }

    public static void message(ServerPlayer player, String key, Object... args) {
        player.sendSystemMessage(Component.translatable("message.justgashloot." + key, args));
    }

    /**
     * A capture only counts when the target yields an id that still resolves to a loot table in
     * the player's level. Otherwise the player is told no_table and nothing changes.
     */
    public static void capture(ServerPlayer player, Object target) {
        var id = LootRuntime.capture(target);
        if (id == null || LootRuntime.resolve(LootRuntime.level(player), id) == null) {
            message(player, "no_table");
            return;
        }
        String source;
        if (target instanceof BlockEntity block) {
            // The source string is the dimension plus the packed block position, or the UUID for
            // an entity. learn receives this string, so repeat captures from the same container
            // can be recognised; they can come back as duplicate_source.
            source = LootRuntime.level(player).dimension().toString() + ":" + block.getBlockPos().asLong();
        } else if (target instanceof Entity entity) {
            source = "entity:" + entity.getUUID();
        } else {
            message(player, "no_table");
            return;
        }
        String key = "";
        int keyCount = 1;
        // A vault also records the configured key item and its stack size, and a vault with no key
        // is rejected. All other targets store an empty key with a count of 1.
        if (target instanceof VaultBlockEntity vault) {
            var stack = vault.getConfig().keyItem();
            if (stack.isEmpty()) {
                message(player, "no_table");
                return;
            }
            key = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
            keyCount = stack.getCount();
        }
        int required = GenerationBalance.current.capturesRequired;
        // learn compares progress against capturesRequired from the current balance settings. When
        // the table is not learned yet, count and required go into the progress or duplicate
        // message.
        var capture = library(player).learn(id, source, key, keyCount, required);
        LibraryData.get(LootRuntime.level(player).getServer()).setDirty();
        sync(player, false, "", 0);
        if (capture.learned()) {
            message(player, "captured", id);
        } else {
            message(player, capture.duplicate() ? "duplicate_source" : "capture_progress", id,
                    capture.count(), required);
        }
    }

    public static void configure(ServerPlayer player, LootEntity machine) {
        var id = library(player).active();
        if (id.isEmpty() || LootRuntime.resolve(LootRuntime.level(player), id) == null) {
            message(player, "no_active");
            return;
        }
        String key = library(player).key(id);
        // A table that needs a key can only be applied to a trial machine. Other machines get
        // needs_simulator and stay unchanged.
        if (!machine.isTrial() && !key.isEmpty()) {
            message(player, "needs_simulator");
            return;
        }
        machine.setTable(id, key, library(player).keyCount(id));
        message(player, "configured", id);
        // After configuring a machine that is not a trial machine, this warns when upgrade slot 4
        // holds an item but the machine's memory has no owner.
        if (!machine.isTrial() && !machine.upgrades.getItem(4).isEmpty() && machine.memory.owner == null) {
            message(player, "unbound_player");
        }
    }

    public static void action(ServerPlayer player, LibraryAction action) {
        if (!holding(player) || player.isSpectator()) {
            return;
        }
        // 1 selects a table; 0 and 2 request a library page
        if (action.operation() == 1) {
            if (!LootRuntime.validId(action.value()) || !library(player).select(action.value())) {
                return;
            }
            LibraryData.get(LootRuntime.level(player).getServer()).setDirty();
            sync(player, false, "", 0);
        } else if (action.operation() == 0 || action.operation() == 2) {
            // The query length is capped at 128 and negative offsets are dropped before any
            // filtering runs.
            if (action.value().length() > 128 || action.offset() < 0) {
                return;
            }
            sync(player, true, action.value(), action.offset());
        }
    }

    public static void sync(ServerPlayer player, boolean open, String query, int requestedOffset) {
        var entry = library(player);
        var filter = query.toLowerCase(Locale.ROOT);
        List<String> matching = entry.tables().stream().filter(id -> id.toLowerCase(Locale.ROOT).contains(filter)).toList();
        // The offset is clamped to between 0 and the start of the last page. For example, if
        // PAGE_SIZE were 10 and there were 25 matches, the last page would start at 20. A request
        // for 40 would become 20, and a request for -5 would become 0. With no matches the upper
        // bound drops to 0, so the subList below is empty.
        int offset = Math.min(Math.max(0, requestedOffset), Math.max(0, ((matching.size() - 1) / LibraryState.PAGE_SIZE) * LibraryState.PAGE_SIZE));
        TabletNetwork.send(player, new LibraryState(open, entry.active(), query, offset, matching.size(),
                matching.subList(offset, Math.min(matching.size(), offset + LibraryState.PAGE_SIZE))));
    }
}
