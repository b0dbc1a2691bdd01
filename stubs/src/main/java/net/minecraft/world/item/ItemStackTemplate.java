// Stand-in for ItemStackTemplate (not the real code): an immutable non-empty stack.
package net.minecraft.world.item;

public final class ItemStackTemplate {
    private final ItemStack stack;

    private ItemStackTemplate(ItemStack stack) { this.stack = stack; }

    public static ItemStackTemplate fromNonEmptyStack(ItemStack stack) {
        if (stack.isEmpty()) throw new IllegalArgumentException("Empty stack");
        return new ItemStackTemplate(stack.copy());
    }

    public ItemStack create() { return stack.copy(); }
}
