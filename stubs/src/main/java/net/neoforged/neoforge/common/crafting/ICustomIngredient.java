// Stand-in for ICustomIngredient (not the real code): plus a codec dispatching on its type.
package net.neoforged.neoforge.common.crafting;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.*;

import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.SlotDisplay;

public interface ICustomIngredient {
    Codec<Identifier> TYPE_FIELD = Identifier.CODEC.fieldOf("neoforge:ingredient_type").codec();

    @SuppressWarnings("unchecked")
    Codec<ICustomIngredient> CODEC = new Codec<>() {
        public <T> DataResult<Pair<ICustomIngredient, T>> decode(DynamicOps<T> ops, T input) {
            return TYPE_FIELD.parse(ops, input).flatMap(id -> {
                // Ingredient types are looked up in BuiltInRegistries here; NeoForge keeps them in
                // its own NeoForgeRegistries.INGREDIENT_TYPES registry.
                IngredientType<?> type = BuiltInRegistries.INGREDIENT_TYPES.getValue(id);
                if (type == null) return DataResult.error(() -> "Unknown ingredient type " + id);
                try {
                    return (DataResult<Pair<ICustomIngredient, T>>) (DataResult<?>) type.codec().codec().decode(ops, input);
                } catch (IllegalArgumentException invalid) {
                    return DataResult.error(invalid::getMessage);
                }
            });
        }

        public <T> DataResult<T> encode(ICustomIngredient input, DynamicOps<T> ops, T prefix) {
            Identifier id = BuiltInRegistries.INGREDIENT_TYPES.getKey(input.getType());
            if (id == null) return DataResult.error(() -> "Unregistered ingredient type");
            return TYPE_FIELD.encode(id, ops, prefix).flatMap(typed -> ((MapCodec<ICustomIngredient>) input.getType().codec()).codec().encode(input, ops, typed));
        }
    };

    boolean test(ItemStack stack);
    Stream<Holder<Item>> items();
    SlotDisplay display();
    boolean isSimple();
    IngredientType<?> getType();
}
