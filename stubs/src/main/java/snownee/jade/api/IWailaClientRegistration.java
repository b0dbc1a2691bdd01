// Stand-in for Jade's IWailaClientRegistration (not the real code): client providers.
package snownee.jade.api;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import snownee.jade.api.view.IClientExtensionProvider;
import snownee.jade.api.view.ItemView;

public interface IWailaClientRegistration {
    void registerItemStorageClient(IClientExtensionProvider<ItemStack, ItemView> provider);
    void registerBlockComponent(IComponentProvider<BlockAccessor> provider, Class<? extends Block> target);
}
