// Stand-in for Minecraft's ContainerEntity (not the real code): an entity whose contents come from a loot table.
package net.minecraft.world.entity.vehicle;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public interface ContainerEntity {
    ResourceKey<LootTable> getContainerLootTable();
}
