/*
 * A custom recipe ingredient that matches a stack carrying Fortune or Looting at exactly level 3,
 * either applied to the item or stored on a book. It is serialized as a single "enchantment" field
 * and registered as "exact_enchantment" through a deferred register, which `register(bus)` must
 * attach before `getType` can resolve. For recipe displays it shows an enchanted book holding the
 * enchantment at level 3, and for lookup it lists the book plus the items the enchantment
 * supports.
 */
package net.pelromex.justgashloot;

import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.crafting.ICustomIngredient;
import net.neoforged.neoforge.common.crafting.IngredientType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public record EnchantedIngredient(Holder<Enchantment> enchantment) implements ICustomIngredient {
    public EnchantedIngredient {
        // The record constructor rejects every other enchantment, so decoding one through CODEC
        // throws.
        if (!enchantment.is(Enchantments.FORTUNE) && !enchantment.is(Enchantments.LOOTING)) {
            throw new IllegalArgumentException("Unsupported recipe enchantment");
        }
    }

    private static final MapCodec<EnchantedIngredient> CODEC =
            Enchantment.CODEC.fieldOf("enchantment").xmap(EnchantedIngredient::new, EnchantedIngredient::enchantment);

    private static final DeferredRegister<IngredientType<?>> TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.INGREDIENT_TYPES, "justgashloot");
    private static final Supplier<IngredientType<EnchantedIngredient>> TYPE =
            TYPES.register("exact_enchantment", () -> new IngredientType<>(CODEC));

    @Override
    public boolean test(ItemStack stack) {
        var applied = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).getLevel(enchantment);
        // An empty stack counts as level 0. Stored enchantments are checked only when the applied
        // level is 0. For example, a sword with Looting 2 fails without checking stored
        // enchantments, while a book storing Looting 3 passes. Level 4 also fails, because the
        // level must equal 3.
        applied = stack.isEmpty() ? 0
                : applied == 0
                        ? stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY).getLevel(enchantment)
                        : applied;
        return applied == 3;
    }

    /**
     * Builds a book that `test` accepts, with the enchantment stored at level 3.
     */
    private ItemStack example() {
        var stack = new ItemStack(Items.ENCHANTED_BOOK);
        var data = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        data.set(enchantment, 3);
        stack.set(DataComponents.STORED_ENCHANTMENTS, data.toImmutable());
        return stack;
    }

    @Override
    public Stream<Holder<Item>> items() {
        // `distinct` drops the book if it also appears among the supported items.
        return Stream.concat(
                        Stream.of(Items.ENCHANTED_BOOK.builtInRegistryHolder()),
                        enchantment.value().definition().supportedItems().stream())
                .distinct();
    }

    @Override
    public SlotDisplay display() {
        return new SlotDisplay.ItemStackSlotDisplay(ItemStackTemplate.fromNonEmptyStack(example()));
    }

    @Override
    public boolean isSimple() {
        // Not simple, because a match depends on the stack's enchantment components and not just
        // its item.
        return false;
    }

    @Override
    public IngredientType<?> getType() {
        return TYPE.get();
    }

    /**
     * Must be given the mod event bus so that the `TYPE` supplier is filled.
     */
    public static void register(IEventBus bus) {
        TYPES.register(bus);
    }
}
