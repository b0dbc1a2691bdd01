// Stand-in for Minecraft's chest minecart (not the real code): an entity holding an unrolled loot table.
package net.minecraft.world.entity.vehicle;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;

public class MinecartChest extends Entity implements ContainerEntity {
    private ResourceKey<LootTable> lootTable;
    public MinecartChest(Level level) { super(level); }
    public void setLootTable(ResourceKey<LootTable> lootTable) { this.lootTable = lootTable; }
    @Override public ResourceKey<LootTable> getContainerLootTable() { return lootTable; }
}
