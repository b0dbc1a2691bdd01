// Stand-in for Minecraft's built-in registries (not the real code): one Registry per key, made on demand.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.common.crafting.IngredientType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class BuiltInRegistries {
    private static final Map<ResourceKey<?>, Registry<?>> ALL = new LinkedHashMap<>();
    public static final Registry<Block> BLOCK = add(new Registry<>(Registries.BLOCK, Identifier.withDefaultNamespace("air")));
    public static final Registry<Item> ITEM = add(new Registry<>(Registries.ITEM, Identifier.withDefaultNamespace("air")));
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = byKey(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<MenuType<?>> MENU = byKey(Registries.MENU);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = byKey(Registries.CREATIVE_MODE_TAB);
    /**
     * Enchantments are a built-in registry here; in Minecraft they are a data-driven registry
     * loaded from data packs.
     */
    public static final Registry<Enchantment> ENCHANTMENT = byKey(Registries.ENCHANTMENT);
    public static final Registry<IngredientType<?>> INGREDIENT_TYPES = byKey(NeoForgeRegistries.Keys.INGREDIENT_TYPES);

    private static <T> Registry<T> add(Registry<T> registry) {
        ALL.put(registry.key(), registry);
        return registry;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        Registry<T> known = (Registry<T>) ALL.get(key);
        // Any unlisted key gets a new empty registry with no default, where Minecraft has a fixed
        // set of built-in registries.
        return known != null ? known : add(new Registry<>(key, null));
    }

    private BuiltInRegistries() {}
}
