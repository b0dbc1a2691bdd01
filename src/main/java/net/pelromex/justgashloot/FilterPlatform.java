/*
 * Checks filter rule strings against the item registry, where a rule is either an item id or "#"
 * followed by an item tag id. `matches` tests a stack against a list of rules and `exists` checks
 * whether a rule names a registered item or tag. `suggestions` returns up to 8 candidates for a
 * search query.
 */
package net.pelromex.justgashloot;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;

public final class FilterPlatform {
    private FilterPlatform() {}

    public static boolean matches(ItemStack stack, List<String> rules) {
        var item = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        for (var rule : rules) {
            // The '#' is stripped and the rest is resolved with `LootRuntime.id` to build the tag
            // key.
            if (rule.startsWith("#")) {
                if (stack.is(TagKey.create(Registries.ITEM, LootRuntime.id(rule.substring(1))))) {
                    return true;
                }
            } else if (rule.equals(item)) {
                return true;
            }
        }
        return false;
    }

    public static List<String> suggestions(String query) {
        var text = query.strip().toLowerCase(Locale.ROOT);
        var tags = BuiltInRegistries.ITEM.listTagIds().map(tag -> "#" + tag.location());
        // A query starting with '#' searches tags only, and any other query searches item ids and
        // then tags.
        var values = text.startsWith("#")
                ? tags
                : Stream.concat(
                        BuiltInRegistries.ITEM.keySet().stream().map(Object::toString), tags);
        return values.filter(value -> VoidRules.matchesSearch(value, text))
                .sorted(Comparator.comparingInt(String::length).thenComparing(Comparator.naturalOrder()))
                .limit(8)
                .toList();
    }

    public static boolean exists(String rule) {
        return rule.startsWith("#")
                ? BuiltInRegistries.ITEM.listTagIds().anyMatch(tag -> ("#" + tag.location()).equals(rule))
                : BuiltInRegistries.ITEM.containsKey(LootRuntime.id(rule));
    }
}
