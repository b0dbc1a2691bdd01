/*
 * Tests the trial simulator form of the machine, from filling it with lava to running a keyed loot
 * table. Keys go into upgrade slot 4 by shift-click while a player upgrade stays behind. Each
 * cycle spends the table's key count, switches the OPERATING block state on both the server and
 * client levels, and emits soul fire particles until the keys run out. Other tests cover which
 * items count as keys, the vanilla key each table needs, and slot limits, including loading saved
 * stacks into slots that refuse them.
 */
package net.pelromex.justgashloot;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueOutput;
import net.pelromex.justgashloot.client.LootScreen;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class TrialTest {
    static final BlockPos POS = new BlockPos(0, 64, 0);

    static ItemStack stack(Item item, int count) { return new ItemStack(item, count); }
    /**
     * Works for both the server and client level, so tests can check that the block state reached
     * the client.
     */
    static boolean operating(Level level) { return level.getBlockState(POS).getValue(TrialBlock.OPERATING); }

    static void shiftClick(Game game, int slot) {
        var screen = (LootScreen) game.client.gui.screen();
        var target = screen.getMenu().slots.get(slot);
        // Centres the LootMenu.WIDTH by LootMenu.HEIGHT panel on the screen and adds 8 to land
        // inside the target slot.
        screen.mouseClicked(new MouseButtonEvent((screen.width - LootMenu.WIDTH) / 2 + target.x + 8,
                (screen.height - LootMenu.HEIGHT) / 2 + target.y + 8, 0, GLFW.GLFW_MOD_SHIFT), false);
    }

    @Test
    void simulatorSpendsKeysAndShowsOperation() {
        var game = new Game();
        var machine = game.machine(POS, true);
        assertFalse(operating(game.level));
        assertFalse(operating(game.client.level));
        for (int i = 0; i < 2; i++) { game.hold(stack(Items.LAVA_BUCKET, 1)); game.use(POS); }
        game.hold(ItemStack.EMPTY);
        var inventory = game.player.getInventory();
        // The test relies on inventory slots 9 and 10 being menu slots PLAYER and PLAYER + 1.
        inventory.setItem(9, stack(Game.item("player_upgrade"), 1));
        inventory.setItem(10, stack(Items.TRIAL_KEY, 2));
        game.use(POS);
        assertSame(ModContent.TRIAL_MENU.get(), game.player.containerMenu.getType());
        assertTrue(((LootScreen) game.client.gui.screen()).getMenu().trial);
        shiftClick(game, LootMenu.PLAYER);
        shiftClick(game, LootMenu.PLAYER + 1);
        // The player upgrade is refused and stays in slot 9, while both keys reach slot 4.
        assertEquals(Game.item("player_upgrade"), inventory.getItem(9).getItem());
        assertEquals(2, machine.upgrades.getItem(4).getCount());
        assertEquals("", machine.ownerName());
        machine.setTable("minecraft:chests/trial_chambers/reward");
        // One tick after setting the table is enough to start operating and sync the state to the
        // client.
        game.tick(1);
        assertTrue(operating(game.level));
        assertTrue(operating(game.client.level));
        var particles = game.client.level.particles;
        assertFalse(particles.isEmpty());
        assertTrue(particles.stream().allMatch(p -> p.options() == ParticleTypes.SOUL_FIRE_FLAME));
        // At tick 800 one key is spent and loot has been produced; by tick 1600 the second key is
        // gone.
        game.tick(799);
        assertEquals(1, machine.upgrades.getItem(4).getCount());
        assertTrue(machine.count(0) > 0);
        game.tick(800);
        assertTrue(machine.upgrades.getItem(4).isEmpty());
        // With no keys left, the machine stops on the next tick and emits no further particles.
        game.tick(1);
        assertFalse(operating(game.level));
        assertFalse(operating(game.client.level));
        particles.clear();
        game.tick(1);
        assertTrue(particles.isEmpty());
    }

    /**
     * Arrows count as keys with no requirement, but any item, even a diamond, matches once named
     * as the requirement.
     */
    @Test
    void keysAreRecognisedAndMatched() {
        new Game();
        assertTrue(TrialKeys.accepts(stack(Items.TRIAL_KEY, 1)));
        assertTrue(TrialKeys.accepts(stack(Items.OMINOUS_TRIAL_KEY, 1)));
        assertTrue(TrialKeys.accepts(stack(Items.ARROW, 1)));
        assertFalse(TrialKeys.accepts(stack(Items.DIAMOND, 1)));
        assertTrue(TrialKeys.matches(stack(Items.ARROW, 1), "", 1));
        assertFalse(TrialKeys.matches(stack(Items.DIAMOND, 1), "", 1));
        assertTrue(TrialKeys.matches(stack(Items.DIAMOND, 1), "minecraft:diamond", 1));
        assertFalse(TrialKeys.matches(stack(Items.TRIAL_KEY, 1), "minecraft:ominous_trial_key", 1));
        // A trial key stack of 1 fails a requirement of 2.
        assertFalse(TrialKeys.matches(stack(Items.TRIAL_KEY, 1), "minecraft:trial_key", 2));
        assertFalse(TrialKeys.matches(ItemStack.EMPTY, "", 0));
        assertEquals("minecraft:trial_key", TrialKeys.vanillaRequirement("minecraft:chests/trial_chambers/reward"));
        assertEquals("minecraft:ominous_trial_key", TrialKeys.vanillaRequirement("minecraft:chests/trial_chambers/reward_ominous"));
        assertEquals("", TrialKeys.vanillaRequirement("minecraft:chests/simple_dungeon"));
    }

    /**
     * With a 2-key requirement and 5 keys, the first 40 ticks spend 2 keys and produce 2 diamonds.
     */
    @Test
    void eachCycleSpendsTheKeyCountOnceAndRollsWithTheKey() {
        var game = new Game();
        var machine = game.machine(POS, true);
        machine.upgrades.setItem(0, stack(Game.item("quantity_upgrade_1"), 1));
        machine.upgrades.setItem(1, stack(Game.item("speed_upgrade_5"), 1));
        machine.upgrades.setItem(4, stack(Items.OMINOUS_TRIAL_KEY, 5));
        machine.lava = 4000;
        machine.setTable("justgashloot:test/keyed", "minecraft:ominous_trial_key", 2);
        game.tick(40);
        // The quantity upgrade does not raise the key cost.
        assertEquals(3, machine.upgrades.getItem(4).getCount());
        assertEquals(2, machine.count(0));
        assertEquals(Items.DIAMOND, machine.template(0).getItem());
        game.tick(80);
        // The second cycle spends 2 more keys, leaving 1 and 4 diamonds in total.
        assertEquals(1, machine.upgrades.getItem(4).getCount());
        assertEquals(4, machine.count(0));
        // One key is below the requirement of 2, so operation stops.
        assertFalse(operating(game.level));
    }

    /**
     * Slot 4 of the trial simulator holds up to 64 items; every other checked slot, and slot 4 of
     * a generator, holds 1.
     */
    @Test
    void keySlotHoldsAtMost64AndLoadDropsMisplacedStacks() {
        var game = new Game();
        var trial = game.machine(POS, true);
        var generator = game.machine(new BlockPos(5, 64, 0), false);
        assertEquals(64, trial.inputLimit(4));
        assertEquals(1, trial.inputLimit(0));
        assertEquals(1, generator.inputLimit(4));
        // Setting 99 keys stores 64.
        trial.upgrades.setItem(4, stack(Items.TRIAL_KEY, 99));
        assertEquals(64, trial.upgrades.getItem(4).getCount());
        var keys = stack(Items.TRIAL_KEY, 99);
        var saved = new CompoundTag();
        new TagValueOutput(saved).store("Upgrades", StoredLoot.CODEC.listOf(),
                List.of(new StoredLoot(0, keys, 99), new StoredLoot(4, keys, 99)));
        // Loading puts 64 keys in slot 4 and drops the key stack saved for slot 0.
        trial.loadCustomOnly(saved);
        assertTrue(trial.upgrades.getItem(0).isEmpty());
        assertEquals(64, trial.upgrades.getItem(4).getCount());
        // The generator refuses keys in slot 4, so loading the same data leaves that slot empty.
        generator.loadCustomOnly(saved);
        assertTrue(generator.upgrades.getItem(4).isEmpty());
    }
}
