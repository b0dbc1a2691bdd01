// Stand-in for Jade's IWailaCommonRegistration (not the real code): server providers.
package snownee.jade.api;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import snownee.jade.api.view.IServerExtensionProvider;

public interface IWailaCommonRegistration {
    void registerItemStorage(IServerExtensionProvider<ItemStack> provider, Class<?> target);
    void registerBlockDataProvider(IServerDataProvider<BlockAccessor> provider, Class<? extends BlockEntity> target);
}
