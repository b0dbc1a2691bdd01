/*
 * Decides which items count as trial keys and checks whether a stack meets a key requirement. The
 * two vanilla keys are always accepted, and the trial_keys item tag adds more. vanillaRequirement
 * maps the two vanilla trial reward chest tables to their key ids. matches applies a required id
 * and count, and treats an empty id as meaning any accepted key.
 */
package net.pelromex.justgashloot;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Data extension for mod-added keys; vanilla keys stay first-class outside the tag too. */
public final class TrialKeys {
    public static final TagKey<Item> ALL = TagKey.create(Registries.ITEM,
            LootRuntime.id("justgashloot:trial_keys"));

    private TrialKeys() {
    }

    public static boolean accepts(ItemStack stack) {
        return stack.is(Items.TRIAL_KEY) || stack.is(Items.OMINOUS_TRIAL_KEY) || stack.is(ALL);
    }

    static String vanillaRequirement(String table) {
        if (table.equals("minecraft:chests/trial_chambers/reward_ominous")) {
            return "minecraft:ominous_trial_key";
        }
        if (table.equals("minecraft:chests/trial_chambers/reward")) {
            return "minecraft:trial_key";
        }
        // An empty string means the table has no vanilla key requirement.
        return "";
    }

    /**
     * For example, a required id of minecraft:trial_key with a count of 2 fails against a stack of
     * one trial key. An empty stack always fails.
     */
    static boolean matches(ItemStack stack, String required, int count) {
        return !stack.isEmpty() && stack.getCount() >= count && (required.isEmpty()
                ? accepts(stack)
                : BuiltInRegistries.ITEM.getKey(stack.getItem()).toString().equals(required));
    }
}
