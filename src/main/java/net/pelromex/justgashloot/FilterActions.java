/*
 * Handles filter requests on the server. It checks that the player's open loot menu matches the
 * request, applies the operation to a copy of the machine's void rules, and replies with a
 * FilterState. Operation 2 adds the typed value, operation 4 adds the item in a player inventory
 * slot, and operation 3 removes a rule. Operations 0 and 1 change nothing, and only operation 0
 * sets the reply's open flag.
 */
package net.pelromex.justgashloot;

import java.util.ArrayList;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;

public final class FilterActions {
    private FilterActions() {}

    public static void handle(ServerPlayer player, FilterAction action) {
        // If any check fails the request is dropped, with no reply sent.
        if (!(player.containerMenu instanceof LootMenu menu)
                || menu.machine == null
                || menu.containerId != action.menu()
                || !menu.stillValid(player)
                || player.isSpectator()
                || action.query().length() > 256
                || action.value().length() > 256
                || action.operation() < 0
                || action.operation() > 4) {
            return;
        }
        var error = "";
        // The machine's rules are edited on a copy and replaced only through `setVoidRules`.
        var rules = new ArrayList<>(menu.machine.voidRules());
        var value = VoidRules.normalize(action.value());
        // Operation 4 adds the item held in the given player inventory slot
        if (action.operation() == 4) {
            int slot;
            try {
                slot = Integer.parseInt(action.value());
            } catch (NumberFormatException invalid) {
                return;
            }
            // Slots 0 to 35 are the hotbar and main inventory, and an out-of-range or empty slot
            // drops the request.
            if (slot < 0 || slot >= 36) {
                return;
            }
            var stack = player.getInventory().getItem(slot);
            if (stack.isEmpty()) {
                return;
            }
            value = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        }
        if (action.operation() == 2 || action.operation() == 4) {
            // An empty or unregistered value gives "unknown". A rule that is already present is
            // left alone with no error, and a full list gives "limit".
            if (value.isEmpty() || !FilterPlatform.exists(value)) {
                error = "unknown";
            } else if (!rules.contains(value)) {
                if (rules.size() == VoidRules.LIMIT) {
                    error = "limit";
                } else {
                    rules.add(value);
                    menu.machine.setVoidRules(rules);
                }
            }
        } else if (action.operation() == 3 && rules.remove(value)) {
            menu.machine.setVoidRules(rules);
        }
        // A reply is sent after every accepted request, including ones that set an error, with
        // suggestions for the request's query.
        FilterNetwork.send(player, new FilterState(
                menu.containerId,
                action.operation() == 0,
                menu.machine.voidRules(),
                action.query(),
                FilterPlatform.suggestions(action.query()),
                error));
    }
}
