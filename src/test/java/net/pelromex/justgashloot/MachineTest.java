/*
 * Machine tests for save and load round trips, and for how corrupt saved values are clamped or
 * dropped. They also cover break protection and drops, and the item, fluid and energy capabilities
 * inside transactions. BulkInventory's overflow and snapshot rules get a test of their own. Each
 * test starts its own Game. filled lists which of the five upgrade slots hold an item, and state
 * bundles slot 0's count, lava and energy for one-line comparisons.
 */
package net.pelromex.justgashloot;

import static java.util.stream.Collectors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import java.util.*;
import java.util.stream.IntStream;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.TagValueOutput;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import org.junit.jupiter.api.Test;

class MachineTest {
    static final BlockPos AT = new BlockPos(0, 64, 0), NEXT = new BlockPos(1, 64, 0);
    static final ItemStack DIA = new ItemStack(Items.DIAMOND);
    static final FluidResource LAVA = FluidResource.of(Fluids.LAVA);

    static ItemStack item(String id) {
        return new ItemStack(Game.item(id));
    }

    static List<Integer> filled(LootEntity m) {
        return IntStream.range(0, 5).filter(s -> !m.upgrades.getItem(s).isEmpty()).boxed().toList();
    }

    static List<Object> state(LootEntity m) {
        return List.of(m.count(0), m.lava, m.energy);
    }

    @Test
    void savedMachineCarriesOn() {
        Game g = new Game();
        var m = g.machine();
        m.upgrades.setItem(0, item("speed_upgrade_5"));
        m.upgrades.setItem(1, item("energy_upgrade_5"));
        m.upgrades.setItem(4, item("player_upgrade"));
        m.bindInstaller(g.player, m.playerSlotRevision - 1);
        m.setTable("minecraft:chests/simple_dungeon");
        m.setVoidRules(List.of("minecraft:bread"));
        // 3,000,000,000 is beyond int range, so slot counts are longs, and the copy must read the
        // value back unchanged.
        m.addGeneratedLoot(DIA, 3_000_000_000L);
        m.energy = 16000;
        m.lava = 700;
        // The single tick spends energy: the copy later reads 10000 of the 16000 set here, while
        // lava stays at 700.
        g.tick(1);
        m.setPaused(true);
        var copy = g.machine(NEXT, false);
        // Only custom data moves into a second machine at NEXT, so this checks exactly that save
        // and load path, including the memory encoding.
        copy.loadCustomOnly(m.saveCustomOnly());
        assertEquals(List.of(3_000_000_000L, 700, 10000, "1 minecraft:diamond", List.of(0, 1, 4), "Alex"),
                List.of(copy.count(0), copy.lava, copy.energy, copy.template(0).toString(), filled(copy), copy.ownerName()));
        assertEquals(m.memory.encode(), copy.memory.encode());
        copy.setPaused(false);
        // Three more ticks leave the copy's cycle work at 0 and its energy unchanged at 10000.
        g.tick(3);
        assertEquals(List.of(0, 10000), List.of(copy.memory.cycle.work, copy.energy));
    }

    @Test
    void corruptSavesLoadSafely() {
        Game g = new Game();
        // Lava 99999 loads as 16000 and energy -5 as 0. Unreadable generation JSON leaves the
        // table empty, and of the three upgrade entries only the one in slot 2 survives.
        var tag = new CompoundTag();
        tag.putString("Generation", "{not json");
        tag.putInt("Lava", 99999);
        tag.putInt("Energy", -5);
        new TagValueOutput(tag).store("Upgrades", StoredLoot.CODEC.listOf(), List.of(new StoredLoot(0, DIA, 1),
                new StoredLoot(1, item("speed_upgrade_1"), 1), new StoredLoot(2, item("speed_upgrade_2"), 1)));
        var m = g.machine();
        m.setTable("minecraft:chests/simple_dungeon");
        m.loadCustomOnly(tag);
        assertEquals(List.of("", 16000, 0, List.of(2)), List.of(m.tableId(), m.lava, m.energy, filled(m)));
        // An invalid table id becomes empty, a key count of 99 is held to 64, and cycle work 5000
        // is dropped to 0.
        var memory = MachineMemory.decode("{\"table\":\"Bad Table\",\"key\":\"minecraft:trial_key\",\"keyCount\":99,\"cycle\":{\"work\":5000}}");
        assertEquals(List.of("", "minecraft:trial_key", 64, 0), List.of(memory.table, memory.key, memory.keyCount, memory.cycle.work));
        memory = MachineMemory.decode("{\"key\":\"minecraft:trial_key\",\"cycle\":{\"work\":5,\"balance\":{}}}"); // a bad balance drops only the cycle
        assertEquals(List.of("minecraft:trial_key", 0), List.of(memory.key, memory.cycle.work));
        Tag good = StoredLoot.CODEC.encodeStart(NbtOps.INSTANCE, new StoredLoot(35, DIA, 9)).result().get();
        // StoredLoot rejects slot 36, slot -1 and count 0, so valid slots run from 0 to 35; the
        // good entry uses slot 35 and count 9.
        for (String bad : List.of("slot 36", "slot -1", "count 0")) {
            var edited = ((CompoundTag) good).copy();
            edited.putLong(bad.split(" ")[0], Long.parseLong(bad.split(" ")[1]));
            assertTrue(StoredLoot.CODEC.parse(NbtOps.INSTANCE, edited).result().isEmpty(), bad);
        }
    }

    @Test
    void breakProtectionAndDrops() {
        Game g = new Game();
        var m = g.machine();
        // With 299 full stacks of diamonds, a survival player who is not sneaking can neither
        // start mining nor destroy the block and is told there is too much loot. A retry 39 ticks
        // later adds no message; one at 40 ticks does. Creative may mine it, while a sneaking fake
        // player may not.
        m.upgrades.setItem(0, item("speed_upgrade_1"));
        m.addGeneratedLoot(DIA, 64 * 299);
        var mode = g.player.gameMode;
        assertFalse(mode.startMining(AT));
        assertFalse(mode.destroyBlock(AT));
        assertTrue(g.lastMessage().contains("too much loot"));
        g.tick(39);
        mode.startMining(AT);
        assertEquals(1, g.player.messages.size());
        g.tick(1);
        mode.startMining(AT);
        assertEquals(2, g.player.messages.size());
        g.player.getAbilities().instabuild = true;
        assertTrue(mode.startMining(AT));
        g.player.getAbilities().instabuild = false;
        var fake = new FakePlayer(g.level, new GameProfile(UUID.randomUUID(), "[Fake]"));
        fake.setShiftKeyDown(true);
        assertFalse(fake.gameMode.startMining(AT) || fake.gameMode.destroyBlock(AT));
        g.machine(NEXT, false);
        // The explosion removes only the neighbouring machine at NEXT; this one and its entity
        // stay.
        g.level.explode(AT, 2);
        assertSame(m, g.level.getBlockEntity(AT));
        assertTrue(g.level.getBlockState(NEXT).isAir());
        // Clearing entities discards the neighbour's drops, so the count below covers this machine
        // alone.
        g.level.entities().clear();
        g.player.setShiftKeyDown(true);
        // Sneaking lets the survival player break the block; it drops the 299 diamond stacks, the
        // upgrade and the block item.
        assertTrue(mode.startMining(AT) && mode.destroyBlock(AT));
        assertEquals(Map.of("64 minecraft:diamond", 299L, "1 justgashloot:speed_upgrade_1", 1L, "1 justgashloot:loot_generator", 1L),
                g.level.entities().stream().collect(groupingBy(e -> ((ItemEntity) e).getItem().toString(), counting())));
    }

    @Test
    void automationInTransactions() {
        Game g = new Game();
        // Inside the root transaction: inserting into slot 1 accepts 0, and extracting emeralds
        // from the diamond slot gives 0. Extracting diamonds gives one stack of 64, water is
        // refused, and lava fills to its 16000 cap but cannot be extracted. Energy fills to 16000
        // and gives 0 back. Closing without a commit restores 100, 0 and 0.
        var m = g.machine();
        m.addGeneratedLoot(DIA, 100);
        var items = g.level.getCapability(Capabilities.Item.BLOCK, AT, null);
        var fluids = g.level.getCapability(Capabilities.Fluid.BLOCK, AT, null);
        var energy = g.level.getCapability(Capabilities.Energy.BLOCK, AT, null);
        var diamond = ItemResource.of(DIA);
        try (var tx = Transaction.openRoot()) {
            assertEquals(List.of(0, 0, 64, 0, 16000, 16000, 16000, 0), List.of(items.insert(1, diamond, 5, tx),
                    items.extract(0, ItemResource.of(new ItemStack(Items.EMERALD)), 5, tx), items.extract(0, diamond, 64, tx),
                    fluids.insert(0, FluidResource.of(Fluids.WATER), 10, tx), fluids.insert(0, LAVA, 20000, tx),
                    fluids.extract(0, LAVA, 99999, tx), energy.insert(20000, tx), energy.extract(100, tx)));
            assertEquals(List.of(36L, 0, 16000), state(m));
        }
        assertEquals(List.of(100L, 0, 0), state(m));
        // The commit keeps the outer changes but not the inner lava insert, whose transaction
        // closed uncommitted; revision advances exactly once for the whole commit.
        long revision = m.revision;
        try (var tx = Transaction.openRoot()) {
            items.extract(0, diamond, 10, tx);
            energy.insert(300, tx);
            try (var inner = Transaction.open(tx)) {
                fluids.insert(0, LAVA, 500, inner);
            }
            tx.commit();
        }
        assertEquals(List.of(90L, 0, 300), state(m));
        assertEquals(revision + 1, m.revision);
        // Empty resources, negative amounts and slot 36 throw rather than returning 0.
        try (var tx = Transaction.openRoot()) {
            assertThrows(IllegalArgumentException.class, () -> items.extract(0, ItemResource.of(ItemStack.EMPTY), 1, tx));
            assertThrows(IllegalArgumentException.class, () -> items.insert(0, diamond, -1, tx));
            assertThrows(IndexOutOfBoundsException.class, () -> items.extract(36, diamond, 1, tx));
            assertThrows(IllegalArgumentException.class, () -> energy.insert(-1, tx));
        }
    }

    @Test
    void bulkInventoryRules() {
        // Slot 1 starts one below Long.MAX_VALUE. Inserting 5 puts 1 there and 4 in slot 0 and
        // returns 0 left over. Inserting Long.MAX_VALUE then tops slot 0 up to the maximum and
        // returns the 4 that overflow. Restoring the snapshot undoes both extracts.
        BulkInventory<String> inv = new BulkInventory<>(2, String::equals, s -> s);
        inv.restore(1, "a", Long.MAX_VALUE - 1);
        assertEquals(0, inv.insert("a", 5));
        assertEquals(4L, inv.count(0));
        assertEquals(4, inv.insert("a", Long.MAX_VALUE));
        var snapshot = inv.snapshot();
        inv.extract(0, 64);
        inv.restore(snapshot);
        inv.extract(1, 10);
        inv.restore(snapshot);
        assertEquals(List.of(Long.MAX_VALUE, Long.MAX_VALUE), List.of(inv.count(0), inv.count(1)));
    }
}
