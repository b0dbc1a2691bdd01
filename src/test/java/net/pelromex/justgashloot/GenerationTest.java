/*
 * Checks loot generation in four areas: server config values reaching GenerationBalance, lava and
 * energy fuelling machines over ticks, upgrades placed through the menu changing timing and
 * output, and GenerationCycle's payment arithmetic against a stub fuel. The player upgrade's owner
 * binding is also covered. Helpers place machines on a test table, pour lava by using a bucket on
 * them, and push energy through the block capability. They also move items with simulated client
 * clicks so the menu's slot rules are exercised.
 */
package net.pelromex.justgashloot;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import host.Loader;
import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import org.junit.jupiter.api.Test;

class GenerationTest {
    final Game g = new Game();

    /**
     * Machines from this helper roll the luck_test table and sit in one row at y = 64, z = 0,
     * spaced by x.
     */
    LootEntity machine(int x) {
        var m = g.machine(new BlockPos(x, 64, 0), false);
        m.setTable("justgashloot:luck_test");
        return m;
    }

    void lava(LootEntity m) { g.hold(new ItemStack(Items.LAVA_BUCKET)); g.use(m.getBlockPos()); }

    /**
     * Asserts that the whole amount is accepted; without the commit, closing the root transaction
     * would roll the insert back.
     */
    void fe(LootEntity m, int amount) {
        try (var tx = Transaction.openRoot()) {
            assertEquals(amount, g.level.getCapability(Capabilities.Energy.BLOCK, m.getBlockPos(), null).insert(amount, tx));
            tx.commit();
        }
    }

    void click(int slot) {
        g.client.gameMode.handleContainerInput(g.client.player.containerMenu.containerId, slot, 0, ContainerInput.PICKUP, g.client.player);
    }

    /**
     * Moves an item from hotbar slot 0 to a menu slot with two pickup clicks. When the slot
     * refuses the item, a third click returns it to the hotbar, so the next call starts with an
     * empty cursor.
     */
    boolean put(Item item, int slot) {
        g.player.getInventory().setItem(0, new ItemStack(item));
        click(LootMenu.HOTBAR);
        click(slot);
        boolean placed = g.player.containerMenu.slots.get(slot).getItem().is(item);
        if (!placed) click(LootMenu.HOTBAR);
        return placed;
    }

    @Test
    void editedConfigReachesBalanceOnReloadAndUnloadRestoresDefault() throws Exception {
        // Asking for lavaPerCycle = 2,000,000 comes back as 1,000,000, both in the balance and
        // rewritten in the file. energyCycleTicks = 77 replaces only the fourth entry of feTicks,
        // and luck keeps its defaults; unloading falls back to the DEFAULT instance itself.
        var file = Game.CONFIG.resolve("justgashloot-server.toml");
        String original = Files.readString(file);
        try {
            Files.writeString(file, original.replace("lavaPerCycle = 800", "lavaPerCycle = 2000000")
                    .replace("energyCycleTicks = 60", "energyCycleTicks = 77"));
            Loader.reloadConfigs();
            var b = GenerationBalance.current;
            assertEquals(1_000_000, b.lavaPerCycle);
            assertArrayEquals(new int[] {400, 200, 100, 77, 20, 4}, b.feTicks);
            assertArrayEquals(GenerationBalance.DEFAULT.luck, b.luck);
            assertTrue(Files.readString(file).contains("lavaPerCycle = 1000000"));
            Loader.unloadConfigs();
            assertSame(GenerationBalance.DEFAULT, GenerationBalance.current);
        } finally {
            // Restores the file and the static balance so that later tests see the defaults.
            Files.writeString(file, original);
            Loader.reloadConfigs();
            GenerationBalance.current = GenerationBalance.DEFAULT;
        }
    }

    @Test
    void fuelledMachinesRollTheirTableAndMergeItems() {
        var energy = machine(0);
        var lava = machine(3);
        var empty = machine(-3);
        var keyed = g.machine(new BlockPos(6, 64, 0), false);
        keyed.setTable("minecraft:chests/trial_chambers/reward");
        // The keyed machine rolls the trial reward table; this test expects it to make no loot and
        // to keep its full 1000 lava.
        lava(lava);
        lava(keyed);
        fe(energy, 16000);
        g.tick(200);
        fe(energy, 12000);
        g.tick(199);
        assertEquals(0, energy.count(0));
        g.tick(1);
        assertEquals(40, energy.count(0));
        // 16000 + 12000 FE went in and 4000 remain, so the first energy cycle used 24000 FE and
        // produced 40 items on tick 400.
        assertEquals(4000, energy.energy);
        g.tick(399);
        assertEquals(0, lava.count(0));
        g.tick(1);
        assertEquals(40, lava.count(0));
        lava(lava);
        g.tick(800);
        // The second bucket's cycle adds another 40 of the same item to slot 0, making 80, rather
        // than opening slot 1.
        assertEquals(80, lava.count(0));
        assertTrue(lava.template(1).isEmpty());
        assertEquals(40, energy.count(0));
        assertEquals(0, empty.count(0));
        assertEquals(0, empty.memory.cycle.work);
        assertEquals(0, keyed.count(0));
        assertEquals(1000, keyed.lava);
    }

    @Test
    void upgradesFromMenuChangeIntervalCycleRollsAndLuck() {
        // Slot 40 refuses a speed upgrade, and slot 36 refuses the player upgrade and dirt. Once
        // an energy upgrade is in 38, slot 37 refuses another energy upgrade but takes a quality
        // upgrade. Index 5 lies past the five upgrade slots.
        var m = machine(0);
        g.use(m.getBlockPos());
        assertFalse(put(Game.item("speed_upgrade_1"), 40));
        assertFalse(put(Game.item("player_upgrade"), 36));
        assertFalse(put(Items.DIRT, 36));
        assertTrue(put(Game.item("speed_upgrade_1"), 36));
        assertTrue(put(Game.item("energy_upgrade_2"), 38));
        assertFalse(put(Game.item("energy_upgrade_1"), 37));
        assertTrue(put(Game.item("quality_upgrade_1"), 37));
        assertTrue(put(Game.item("quantity_upgrade_1"), 39));
        assertFalse(m.canInstall(5, ItemStack.EMPTY));
        lava(m);
        // With these upgrades the cycle still ends on tick 400 and takes only 200 of the bucket's
        // 1000 lava. It yields 2 diamonds.
        g.tick(399);
        assertEquals(0, m.count(0));
        assertEquals(800, m.lava);
        g.tick(1);
        assertTrue(m.template(0).is(Items.DIAMOND));
        assertEquals(2, m.count(0));
        assertEquals(800, m.lava);
    }

    @Test
    void playerUpgradeBindsInstallerWhoseLuckRollsOrAFakePlayerWhileOffline() {
        // With the installer's luck at 1 the table rolls diamonds. After the player leaves the
        // player list, the machine keeps producing (40 items in slot 1), and playerContext gives a
        // FakePlayer with the installer's UUID. Taking the upgrade out through slot 40 clears the
        // owner name and resets the cycle's work to 0.
        var m = machine(0);
        g.use(m.getBlockPos());
        g.player.luck = 1;
        assertTrue(put(Game.item("player_upgrade"), 40));
        assertEquals("Alex", m.ownerName());
        lava(m);
        lava(m);
        g.tick(800);
        assertTrue(m.template(0).is(Items.DIAMOND));
        g.server.getPlayerList().getPlayers().remove(g.player);
        g.tick(800);
        assertEquals(40, m.count(1));
        var fake = m.playerContext(g.level);
        assertInstanceOf(FakePlayer.class, fake);
        assertEquals(g.player.getUUID(), fake.getUUID());
        g.server.getPlayerList().getPlayers().add(g.player);
        g.tick(100);
        click(40);
        assertEquals("", m.ownerName());
        assertEquals(0, m.memory.cycle.work);
    }

    @Test
    void cyclePaysCarriedFractionsEnergyFirstAndTakesRatesOnlyAtStartOrNext() {
        // Three ticks paid from lava each add 40 work, paying 13, 13 and 14: the carried fractions
        // add up to exactly 40. With 1200 FE stored, that tick pays energy instead and adds 120
        // work.
        var paid = new ArrayList<String>();
        int[] stored = {0};
        var fuel = new GenerationCycle.Fuel() {
            public boolean takeEnergy(int a) { if (stored[0] < a) return false; stored[0] -= a; return paid.add("fe" + a); }
            public boolean takeLava(int a) { return paid.add("lava" + a); }
        };
        var c = new GenerationCycle();
        var fast = new GenerationCycle.Settings(0, 4, 0, 0);
        var plain = new GenerationCycle.Settings(0, 0, 0, 0);
        var d = GenerationBalance.DEFAULT;
        try {
            for (int i = 0; i < 3; i++) c.tick(fast, fuel);
            assertEquals(120, c.work);
            stored[0] = 1200;
            c.tick(fast, fuel);
            assertEquals(240, c.work);
            // Swapping the balance mid-cycle leaves the running cycle on its old rates, so the
            // next plain tick still pays 13. Only after next() does the new balance apply, and
            // then a tick pays 2.
            GenerationBalance.current = new GenerationBalance(24000, 1600, 1, d.intervals, d.lavaTicks, d.feTicks, d.rolls, d.luck);
            c.tick(plain, fuel);
            c.next(plain);
            c.tick(plain, fuel);
            assertEquals(List.of("lava13", "lava13", "lava14", "fe1200", "lava13", "lava2"), paid);
            assertEquals(283, c.work);
        } finally {
            GenerationBalance.current = d;
        }
        // The constructor rejects a negative first value, a second above 1,000,000, a zero third,
        // a five-entry array and a zero-filled rolls array. It accepts a zero-filled luck array
        // and keeps its own copies of the arrays, so editing six afterwards leaves intervals[0] at
        // 1.
        int[] six = {1, 1, 1, 1, 1, 1};
        assertThrows(IllegalArgumentException.class, () -> new GenerationBalance(-1, 0, 1, six, six, six, six, six));
        assertThrows(IllegalArgumentException.class, () -> new GenerationBalance(0, 1_000_001, 1, six, six, six, six, six));
        assertThrows(IllegalArgumentException.class, () -> new GenerationBalance(0, 0, 0, six, six, six, six, six));
        assertThrows(IllegalArgumentException.class, () -> new GenerationBalance(0, 0, 1, new int[5], six, six, six, six));
        assertThrows(IllegalArgumentException.class, () -> new GenerationBalance(0, 0, 1, six, six, six, new int[6], six));
        var b = new GenerationBalance(0, 0, 1, six, six, six, six, new int[6]);
        six[0] = 9;
        assertEquals(1, b.intervals[0]);
    }
}
