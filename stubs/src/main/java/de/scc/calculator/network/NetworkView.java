// Stand-in for SCC's network view (not the real code): finite item storage.
package de.scc.calculator.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class NetworkView {
    public final List<ItemStack> stored = new ArrayList<>();
    public boolean online = true;
    private final int room;

    public NetworkView(int room) { this.room = room; }

    public boolean online() { return online; }

    public ItemStack insert(ItemStack stack, boolean simulate) {
        int free = room - stored.stream().mapToInt(ItemStack::getCount).sum();
        int accepted = online ? Math.max(0, Math.min(stack.getCount(), free)) : 0;
        if (!simulate && accepted > 0) stored.stream().filter(held -> ItemStack.isSameItemSameComponents(held, stack)).findFirst()
                .ifPresentOrElse(held -> held.grow(accepted), () -> stored.add(stack.copyWithCount(accepted)));
        return accepted == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - accepted);
    }
}
