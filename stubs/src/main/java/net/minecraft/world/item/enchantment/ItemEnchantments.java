// Stand-in for ItemEnchantments (not the real code): enchantment levels.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;

import java.util.*;

import net.minecraft.core.Holder;

public record ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());
    public static final Codec<ItemEnchantments> CODEC =
            Codec.unboundedMap(Enchantment.CODEC, Codec.intRange(1, 255)).xmap(ItemEnchantments::new, ItemEnchantments::levels);

    public ItemEnchantments { levels = Collections.unmodifiableMap(new LinkedHashMap<>(levels)); }

    public int getLevel(Holder<Enchantment> enchantment) { return levels.getOrDefault(enchantment, 0); }

    public static final class Mutable {
        private final Map<Holder<Enchantment>, Integer> levels;

        public Mutable(ItemEnchantments from) { levels = new LinkedHashMap<>(from.levels); }

        public void set(Holder<Enchantment> enchantment, int level) {
            if (level > 0) levels.put(enchantment, Math.min(level, 255));
            else levels.remove(enchantment);
        }

        public ItemEnchantments toImmutable() { return new ItemEnchantments(levels); }
    }
}
