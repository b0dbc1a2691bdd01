// Stand-in for Jade's ItemView (not the real code): one item on the client.
package snownee.jade.api.view;

import net.minecraft.world.item.ItemStack;

public record ItemView(ItemStack item) {
}
