/*
 * Constructing a Game boots the mod, and this test checks what it leaves in the global registries.
 * It expects the two blocks, the main creative tab with 25 items in a fixed order, the trial
 * simulator menu, the exact_enchantment ingredient type, five network channels, three block
 * capabilities and a server config file on disk.
 */
package net.pelromex.justgashloot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import host.Network;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.BlockCapability;
import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void loadingRegistersContentAndWritesConfig() throws Exception {
        // Every later assertion reads shared global state, so this construction must come first.
        new Game();
        assertTrue(BuiltInRegistries.BLOCK.containsKey(Identifier.parse("justgashloot:loot_generator")));
        assertTrue(BuiltInRegistries.BLOCK.containsKey(Identifier.parse("justgashloot:trial_simulator")));
        var tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Identifier.parse("justgashloot:main"));
        List<String> items = tab.getDisplayItems().stream().map(ItemStack::getItem)
                .map(item -> BuiltInRegistries.ITEM.getKey(item).getPath()).toList();
        // Only the first five entries and the last one (index 24) are pinned, so reordering
        // entries in the middle would not fail here.
        assertEquals(25, items.size());
        assertEquals(List.of("trial_simulator", "loot_generator", "upgrade_base", "loot_tablet", "energy_upgrade_1"),
                items.subList(0, 5));
        assertEquals("player_upgrade", items.get(24));
        // Index 1 of ModContent.ALL_ITEMS must be the loot generator, which is also second in the
        // tab.
        assertEquals("Loot Generator", new ItemStack(ModContent.ALL_ITEMS.get(1).get()).getHoverName().getString());
        assertTrue(BuiltInRegistries.MENU.containsKey(Identifier.parse("justgashloot:trial_simulator")));
        assertTrue(BuiltInRegistries.INGREDIENT_TYPES.containsKey(Identifier.parse("justgashloot:exact_enchantment")));
        assertEquals(5, Network.channels().stream().filter(id -> id.getNamespace().equals("justgashloot")).count());
        // Counts capabilities that have a provider registered for ModContent.ENTITY.
        assertEquals(3, BlockCapability.all().stream().filter(cap -> cap.hasProvider(ModContent.ENTITY.get())).count());
        // The config is read back from disk, so this also checks that the file was written with
        // its default value.
        assertTrue(Files.readString(Game.CONFIG.resolve("justgashloot-server.toml")).contains("energyPerCycle = 24000"));
    }
}
