/*
 * Registers the mod's blocks, items, block entity type, menus and creative tab through NeoForge
 * deferred registers, all under the "justgashloot" namespace. The static initializer queues every
 * entry when the class loads, but each object is built only later, when its supplier runs during
 * registry population. Every item goes through item(), which also records its supplier in
 * ALL_ITEMS, so the creative tab lists items in registration order. register(bus) then attaches
 * all five registers and the capability listener to the given bus.
 */
package net.pelromex.justgashloot;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModContent {
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "justgashloot");
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "justgashloot");
    private static final DeferredRegister<BlockEntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "justgashloot");
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "justgashloot");
    private static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "justgashloot");

    /**
     * Both block ids are built by id(), so the key passed to setId matches the name given to
     * register; a mismatch between the two names would give the block the wrong registry key.
     */
    public static final Supplier<LootBlock> BLOCK = BLOCKS.register("loot_generator", () -> new LootBlock(
            BlockBehaviour.Properties.of().strength(3.0F, 6.0F)
                    .setId(ResourceKey.create(Registries.BLOCK, id("loot_generator")))));

    public static final Supplier<TrialBlock> TRIAL_BLOCK = BLOCKS.register("trial_simulator", () -> new TrialBlock(
            BlockBehaviour.Properties.of().noOcclusion().strength(3.0F, 6.0F)
                    .setId(ResourceKey.create(Registries.BLOCK, id("trial_simulator")))));

    /**
     * A single block entity type backs both blocks, so the loot generator and the trial simulator
     * each get a LootEntity. BLOCK.get() and TRIAL_BLOCK.get() are called inside the supplier, so
     * they resolve only when the type itself is created.
     */
    public static final Supplier<BlockEntityType<LootEntity>> ENTITY = ENTITIES.register("loot_generator", () ->
            new BlockEntityType<>(LootEntity::new, BLOCK.get(), TRIAL_BLOCK.get()));

    /**
     * Both menu types construct LootMenu and ignore the extra client data. This one uses the
     * two-argument constructor, while TRIAL_MENU passes true as a third argument.
     */
    public static final Supplier<MenuType<LootMenu>> MENU =
            MENUS.register("loot_generator", () -> IMenuTypeExtension.create((id, inventory, data) ->
                    new LootMenu(id, inventory)));

    public static final Supplier<MenuType<LootMenu>> TRIAL_MENU =
            MENUS.register("trial_simulator", () -> IMenuTypeExtension.create((id, inventory, data) ->
                    new LootMenu(id, inventory, true)));

    /**
     * Filled only through item(), in the order items are declared below, and read by the creative
     * tab when it builds its contents.
     */
    public static final List<Supplier<? extends Item>> ALL_ITEMS = new ArrayList<>();

    static {
        item("trial_simulator", () -> new BlockItem(TRIAL_BLOCK.get(), props("trial_simulator")));
        item("loot_generator", () -> new BlockItem(BLOCK.get(), props("loot_generator")));
        item("upgrade_base", () -> new Item(props("upgrade_base")));
        item("loot_tablet", () -> new TabletItem(props("loot_tablet")));

        // The player upgrade has a single untiered item; every other category has tiers 1 to 5.
        for (UpgradeItem.Category category : UpgradeItem.Category.values()) {
            int tiers = category == UpgradeItem.Category.PLAYER ? 1 : 5;
            for (int i = 1; i <= tiers; i++) {
                // tier and name are new locals on each pass, so each lambda captures its own
                // values. For PLAYER, tier 0 gives "player_upgrade"; for any other category, pass
                // 3 gives "<category>_upgrade_3".
                int tier = category == UpgradeItem.Category.PLAYER ? 0 : i;
                String name = category.name().toLowerCase(Locale.ROOT) + "_upgrade" + (tier == 0 ? "" : "_" + tier);
                item(name, () -> new UpgradeItem(props(name), category, tier));
            }
        }

        // The tab calls get() on every stored supplier each time its contents are built, so it
        // only works after item registration has run.
        TABS.register("main", () -> CreativeModeTab.builder()
                .title(Component.translatable("itemGroup.justgashloot"))
                .icon(() -> new ItemStack(BLOCK.get()))
                .displayItems((parameters, output) -> ALL_ITEMS.forEach(item -> output.accept(item.get())))
                .build());
    }

    private static Identifier id(String name) {
        return Identifier.fromNamespaceAndPath("justgashloot", name);
    }

    /**
     * Each item's properties carry its registry key, built from the same name that item()
     * registers, so the two names passed must match.
     */
    private static Item.Properties props(String name) {
        return new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id(name)));
    }

    /**
     * Registers the factory and keeps the returned supplier, which ties the registry entry and the
     * tab list to one call.
     */
    private static void item(String name, Supplier<? extends Item> factory) {
        ALL_ITEMS.add(ITEMS.register(name, factory));
    }

    /**
     * All registers must be attached to the bus before registry events fire, or their queued
     * entries are never created.
     */
    static void register(IEventBus bus) {
        BLOCKS.register(bus);
        ITEMS.register(bus);
        ENTITIES.register(bus);
        MENUS.register(bus);
        TABS.register(bus);
        bus.addListener(PlatformCapabilities::register);
    }
}
