// Stand-in for NeoForge's own registries (not the real code): the registry keys the mod names.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.common.crafting.IngredientType;

public final class NeoForgeRegistries {
    public static final class Keys {
        public static final ResourceKey<Registry<IngredientType<?>>> INGREDIENT_TYPES =
                ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("neoforge", "ingredient_type"));
    }
}
