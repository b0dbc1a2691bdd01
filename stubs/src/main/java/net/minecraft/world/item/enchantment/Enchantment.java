// Stand-in for Enchantment (not the real code): only its supported items.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

public record Enchantment(Enchantment.EnchantmentDefinition definition) {
    public static final Codec<Holder<Enchantment>> CODEC = BuiltInRegistries.ENCHANTMENT.holderByNameCodec();

    public record EnchantmentDefinition(HolderSet<Item> supportedItems) {
    }
}
