// Stand-in for NeoForge's IContainerFactory (not the real code): builds a menu from the extra data sent on opening.
package net.neoforged.neoforge.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public interface IContainerFactory<T extends AbstractContainerMenu> {
    T create(int id, Inventory inventory, RegistryFriendlyByteBuf extra);
}
