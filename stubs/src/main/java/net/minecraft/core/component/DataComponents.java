// Stand-in for Minecraft's data components (not the real code): the enchantment components the mod reads.
package net.minecraft.core.component;

import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = new DataComponentType<>("minecraft:enchantments");
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = new DataComponentType<>("minecraft:stored_enchantments");
    private DataComponents() {}
}
