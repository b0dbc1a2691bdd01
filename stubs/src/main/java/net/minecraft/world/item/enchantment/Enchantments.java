// Stand-in for Enchantments (not the real code): the vanilla keys the mod uses.
package net.minecraft.world.item.enchantment;

import java.util.List;

import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class Enchantments {
    public static final ResourceKey<Enchantment> FORTUNE = key("fortune"), LOOTING = key("looting"), SILK_TOUCH = key("silk_touch");

    private static ResourceKey<Enchantment> key(String name) {
        return ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace(name));
    }

    public static void bootstrap() {
        if (BuiltInRegistries.ENCHANTMENT.containsKey(FORTUNE.identifier())) return;
        // Each enchantment supports just two items in a direct set, where vanilla names an item
        // tag covering every suitable tool.
        register(FORTUNE, Items.DIAMOND_PICKAXE, Items.IRON_PICKAXE);
        register(LOOTING, Items.DIAMOND_SWORD, Items.IRON_SWORD);
        register(SILK_TOUCH, Items.DIAMOND_PICKAXE, Items.IRON_PICKAXE);
    }

    private static void register(ResourceKey<Enchantment> key, Item first, Item second) {
        HolderSet<Item> items = HolderSet.direct(List.of(first.builtInRegistryHolder(), second.builtInRegistryHolder()));
        BuiltInRegistries.ENCHANTMENT.register(key.identifier(), new Enchantment(new Enchantment.EnchantmentDefinition(items)));
    }
}
