// Stand-in for ItemResource (not the real code): an item and its components.
package net.neoforged.neoforge.transfer.item;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.Resource;

public final class ItemResource implements Resource {
    private final ItemStack stack;

    private ItemResource(ItemStack stack) { this.stack = stack; }

    public static ItemResource of(ItemStack stack) { return new ItemResource(stack.copyWithCount(1)); }

    public boolean isEmpty() { return stack.isEmpty(); }

    public boolean equals(Object other) {
        return other instanceof ItemResource resource && ItemStack.isSameItemSameComponents(stack, resource.stack);
    }

    /**
     * Hashes only the item, while NeoForge's ItemResource also hashes its components.
     */
    public int hashCode() { return stack.getItem().hashCode(); }
}
