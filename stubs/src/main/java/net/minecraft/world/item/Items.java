// Stand-in for Minecraft's Items (not the real code): the vanilla items the host and tests use.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = block(Blocks.AIR);
    public static final Item STONE = block(Blocks.STONE);
    public static final Item CHEST = block(Blocks.CHEST);
    public static final Item TRIAL_KEY = item("trial_key", 64);
    public static final Item OMINOUS_TRIAL_KEY = item("ominous_trial_key", 64);
    public static final Item LAVA_BUCKET = item("lava_bucket", 1);
    public static final Item BUCKET = item("bucket", 16);
    public static final Item ENCHANTED_BOOK = item("enchanted_book", 1);
    public static final Item DIAMOND_PICKAXE = item("diamond_pickaxe", 1);
    public static final Item IRON_PICKAXE = item("iron_pickaxe", 1);
    public static final Item DIAMOND_SWORD = item("diamond_sword", 1);
    public static final Item IRON_SWORD = item("iron_sword", 1);
    public static final Item DIAMOND = item("diamond", 64);
    public static final Item EMERALD = item("emerald", 64);
    public static final Item GOLD_INGOT = item("gold_ingot", 64);
    public static final Item IRON_INGOT = item("iron_ingot", 64);
    /**
     * This line and the next three make plain items with no block, where vanilla makes block
     * items, so they lack an Item.BY_BLOCK entry and take an item. description id.
     */
    public static final Item COBBLESTONE = item("cobblestone", 64);
    public static final Item DIRT = item("dirt", 64);
    public static final Item OAK_LOG = item("oak_log", 64);
    public static final Item BIRCH_LOG = item("birch_log", 64);
    public static final Item APPLE = item("apple", 64);
    public static final Item BREAD = item("bread", 64);
    public static final Item ARROW = item("arrow", 64);
    public static final Item CHEST_MINECART = item("chest_minecart", 1);

    /**
     * These are plain Items with only a stack size, so the tools here have no durability, unlike
     * vanilla.
     */
    private static Item item(String name, int maxStackSize) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return register(id, new Item(new Item.Properties().stacksTo(maxStackSize).setId(ResourceKey.create(Registries.ITEM, id))));
    }

    private static Item block(Block block) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(block);
        // Vanilla block items take the block's name key, as the game's item properties ask them to.
        return register(id, new BlockItem(block, new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))) {
            @Override public String getDescriptionId() { return block.getDescriptionId(); }
        });
    }

    private static Item register(Identifier id, Item item) {
        BuiltInRegistries.ITEM.register(id, item);
        return item;
    }
}
