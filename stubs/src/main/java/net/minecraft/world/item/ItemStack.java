// Stand-in for Minecraft's ItemStack (not the real code): an item, a count and a component map.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0, Map.of());
    /**
     * Only the two enchantment components are encoded, whereas vanilla writes the whole component
     * patch, so any other component set on a stack here is lost on encoding.
     */
    private static final Codec<Map<DataComponentType<?>, Object>> COMPONENTS = RecordCodecBuilder.create(instance -> instance.group(
            enchantments("minecraft:enchantments", DataComponents.ENCHANTMENTS),
            enchantments("minecraft:stored_enchantments", DataComponents.STORED_ENCHANTMENTS)
    ).apply(instance, (enchantments, stored) -> {
        Map<DataComponentType<?>, Object> map = new LinkedHashMap<>();
        if (!enchantments.equals(ItemEnchantments.EMPTY)) map.put(DataComponents.ENCHANTMENTS, enchantments);
        if (!stored.equals(ItemEnchantments.EMPTY)) map.put(DataComponents.STORED_ENCHANTMENTS, stored);
        return map;
    }));
    public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BuiltInRegistries.ITEM.byNameCodec().comapFlatMap(item -> item == Items.AIR
                    ? DataResult.error(() -> "Item must not be minecraft:air") : DataResult.success(item), item -> item)
                    .fieldOf("id").forGetter(ItemStack::getItem),
            Codec.intRange(1, 99).optionalFieldOf("count", 1).forGetter(ItemStack::getCount),
            COMPONENTS.optionalFieldOf("components", Map.of()).forGetter(stack -> stack.components)
    ).apply(instance, ItemStack::new));
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    private static RecordCodecBuilder<Map<DataComponentType<?>, Object>, ItemEnchantments> enchantments(String name,
            DataComponentType<ItemEnchantments> type) {
        return ItemEnchantments.CODEC.optionalFieldOf(name, ItemEnchantments.EMPTY)
                .forGetter(map -> (ItemEnchantments) map.getOrDefault(type, ItemEnchantments.EMPTY));
    }

    private ItemStack(ItemLike item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        this.components = new LinkedHashMap<>(components);
    }

    public ItemStack(ItemLike item) { this(item, 1); }
    public ItemStack(ItemLike item, int count) { this(item, count, Map.of()); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.is(b.getItem()) && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components));
    }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean is(Item other) { return getItem() == other; }
    public boolean is(TagKey<Item> tag) { return BuiltInRegistries.ITEM.isTagged(tag, getItem()); }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int amount) { setCount(count + amount); }
    public void shrink(int amount) { grow(-amount); }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack result = copyWithCount(taken);
        shrink(taken);
        return result;
    }

    /**
     * Read from the item, since stacks carry no size component here, unlike vanilla.
     */
    public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }
    public ItemStack copy() { return copyWithCount(count); }
    public ItemStack copyWithCount(int count) { return isEmpty() ? EMPTY : new ItemStack(item, count, components); }

    @SuppressWarnings("unchecked")
    public <T> T getOrDefault(DataComponentType<T> type, T fallback) { return (T) components.getOrDefault(type, fallback); }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    /**
     * Always the item's translated name, whereas vanilla first prefers a custom name or item name
     * component.
     */
    public Component getHoverName() { return Component.translatable(getItem().getDescriptionId()); }

    /**
     * Vanilla takes a context, a player and a flag and also lists components such as enchantments.
     * Here only the name and the item's own hover text appear.
     */
    public List<Component> getTooltipLines() {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        getItem().appendHoverText(this, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, lines::add, TooltipFlag.NORMAL);
        return lines;
    }

    @Override public String toString() { return getCount() + " " + getItem(); }
}
