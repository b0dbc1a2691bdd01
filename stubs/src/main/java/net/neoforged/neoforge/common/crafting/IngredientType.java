// Stand-in for IngredientType (not the real code): the codec of one ingredient kind.
package net.neoforged.neoforge.common.crafting;

import com.mojang.serialization.MapCodec;

public record IngredientType<T extends ICustomIngredient>(MapCodec<T> codec) {
}
