// Stand-in for Minecraft's Item (not the real code): an id and a stack size, set through Properties.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final ResourceKey<Item> id;
    /**
     * Kept as a plain field and read through ItemStack.getMaxStackSize, whereas vanilla stores it
     * as a default component that a single stack may override.
     */
    private final int maxStackSize;

    public Item(Properties properties) {
        this.id = Objects.requireNonNull(properties.id, "Item id not set");
        this.maxStackSize = properties.maxStackSize;
    }

    public int getDefaultMaxStackSize() { return maxStackSize; }

    public String getDescriptionId() {
        return "item." + id.identifier().getNamespace() + "." + id.identifier().getPath().replace('/', '.');
    }

    public Holder.Reference<Item> builtInRegistryHolder() { return BuiltInRegistries.ITEM.wrapAsHolder(this); }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip,
                                TooltipFlag flag) {
    }

    @Override public Item asItem() { return this; }
    @Override public String toString() { return id.identifier().toString(); }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
        };
    }

    public static class Properties {
        private ResourceKey<Item> id;
        private int maxStackSize = 64;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }
    }
}
