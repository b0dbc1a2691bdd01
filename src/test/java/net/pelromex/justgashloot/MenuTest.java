/*
 * Menu and screen tests for the loot machine, driven through the real client screen. They cover
 * bucket use, labels and compact counts, and taking output by clicks, keys, drop and clone. They
 * also cover outputs refusing inserted items, the power label, slot deletion, extract limits,
 * number formatting and who may use the menu. Clicks land at pixel positions computed by x and y,
 * so those constants must follow the screen layout.
 */
package net.pelromex.justgashloot;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.List;
import java.util.stream.LongStream;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.*;
import net.pelromex.justgashloot.client.*;
import org.junit.jupiter.api.Test;

class MenuTest {
    final Game g = new Game();
    final LootEntity m = g.machine();

    void open() {
        g.hold(ItemStack.EMPTY);
        use();
        assertInstanceOf(LootScreen.class, g.client.gui.screen());
    }

    void use() { g.use(m.getBlockPos()); }
    void hold(Item it, int n) { g.hold(new ItemStack(it, n)); }
    void add(Item it, long n) { m.addGeneratedLoot(new ItemStack(it), n); }
    ItemStack hand() { return g.player.getMainHandItem(); }
    ItemStack inv(int i) { return g.player.getInventory().getItem(i); }
    int carried() { return g.player.containerMenu.getCarried().getCount(); }
    long shown(int s) { return ((LootMenu) g.client.player.containerMenu).counts[s]; }
    /**
     * Slots below 36 are the 36 outputs in a 9-wide grid starting at (160, 87). Slots from 41 on
     * are the player inventory starting at (160, 217), with cells 18 pixels apart. For example,
     * slot 50 lands at (160, 235).
     */
    static int x(int s) { return 160 + (s < 36 ? s : s - 41) % 9 * 18; }
    static int y(int s) { return s < 36 ? 87 + s / 9 * 18 : 217 + (s - 41) / 9 * 18; }

    void press(int x, int y, int b, int mods, boolean dbl) {
        g.client.gui.screen().mouseClicked(new MouseButtonEvent(x, y, b, mods), dbl);
    }

    void click(int s, int b) { press(x(s), y(s), b, 0, false); }

    void key(int s, int k, int mods) {
        g.client.gui.screen().mouseMoved(x(s), y(s));
        g.client.gui.screen().keyPressed(new KeyEvent(k, 0, mods));
    }

    List<String> draw(int s) {
        var out = new GuiGraphicsExtractor(480, 360);
        g.client.gui.screen().render(out, x(s), y(s));
        return out.texts();
    }

    /**
     * A lava bucket adds 1000 lava and leaves an empty bucket; using the empty bucket takes those
     * 1000 back out.
     */
    @Test
    void lavaBucketFillsAndEmptyBucketDraws() {
        hold(Items.LAVA_BUCKET, 1);
        use();
        assertEquals(1000, m.lava);
        assertTrue(hand().is(Items.BUCKET));
        use();
        assertEquals(0, m.lava);
        assertTrue(hand().is(Items.LAVA_BUCKET));
    }

    @Test
    void bucketLimitsStacksAndCreative() {
        // From 15000, one bucket fills the tank to 16000 and a second is refused. One bucket from
        // a stack of 3 is filled into the next free inventory slot, or dropped as an entity when
        // the inventory is full. In creative the stack stays at 1 while lava still falls to 13000.
        // Below 1000 lava, nothing is drawn and the menu opens instead.
        m.lava = 15000;
        hold(Items.LAVA_BUCKET, 1);
        use();
        hold(Items.LAVA_BUCKET, 1);
        use();
        assertEquals(16000, m.lava);
        assertTrue(hand().is(Items.LAVA_BUCKET));
        hold(Items.BUCKET, 3);
        use();
        assertEquals(2, hand().getCount());
        assertTrue(inv(1).is(Items.LAVA_BUCKET));
        for (int i = 1; i < 36; i++) g.player.getInventory().setItem(i, new ItemStack(Items.STONE));
        use();
        assertTrue(((ItemEntity) g.level.entities().get(0)).getItem().is(Items.LAVA_BUCKET));
        g.player.getAbilities().instabuild = true;
        use();
        assertEquals(List.of(1, 13000), List.of(hand().getCount(), m.lava));
        m.lava = 999;
        use();
        assertEquals(999, m.lava);
        assertInstanceOf(LootMenu.class, g.player.containerMenu);
    }

    @Test
    void screenShowsCountsUpgradesAndLabels() {
        // Five billion diamonds draw as 5B in the slot and as Count: 5,000,000,000 on hover; the
        // single apple draws no count label. The fifth registered item, placed in upgrade slot 0,
        // shows in menu slot 36.
        add(Items.DIAMOND, 5000000000L);
        add(Items.APPLE, 1);
        m.upgrades.setItem(0, new ItemStack(ModContent.ALL_ITEMS.get(4).get()));
        open();
        assertTrue(g.client.player.containerMenu.slots.get(36).hasItem());
        assertEquals(5000000000L, shown(0));
        var texts = draw(0);
        assertTrue(texts.containsAll(List.of("Loot Generator", "ON", "Void", "5B", "Upgrades", "Inventory",
                "Count: 5,000,000,000", "Press L to delete this slot")), texts::toString);
        assertFalse(texts.contains("1"));
    }

    @Test
    void outputTakenByClicksKeysThrowAndClone() {
        add(Items.DIAMOND, 5000);
        add(Items.APPLE, 100);
        open();
        // The two clicks take 64 in total onto the cursor. The shift-click then moves all 100
        // apples into inventory slots 7 and 8, as 36 and 64. Key 1 swaps 64 diamonds into hotbar
        // slot 0.
        click(0, 1);
        click(0, 0);
        assertEquals(List.of(64, 4936L), List.of(carried(), m.count(0)));
        click(41, 0);
        press(x(1), y(1), 0, 1, false);
        assertEquals(List.of(0L, 36, 64), List.of(m.count(1), inv(7).getCount(), inv(8).getCount()));
        key(0, '1', 0);
        assertEquals(64, inv(0).getCount());
        key(0, 'Q', 0);
        // Q drops 1 and Ctrl+Q drops a full 64, so the client shows 4936 - 64 - 1 - 64 = 4807. A
        // creative middle click then clones 64 without lowering the count.
        key(0, 'Q', 2);
        assertEquals(List.of(1, 64), g.level.entities().stream().map(e -> ((ItemEntity) e).getItem().getCount()).toList());
        g.tick(1);
        assertEquals(4807, shown(0));
        g.player.getAbilities().instabuild = true;
        click(0, 2);
        assertEquals(List.of(64, 4807L), List.of(carried(), m.count(0)));
    }

    @Test
    void outputTakesNothingInAndSkipsCollection() {
        add(Items.DIAMOND, 100);
        g.player.getInventory().setItem(1, new ItemStack(Items.APPLE, 5));
        open();
        // Neither the number-key swap nor placing carried apples on an output puts anything in,
        // and the 5 apples stay on the cursor.
        key(1, '2', 0);
        click(69, 0);
        click(1, 0);
        click(0, 0);
        assertEquals(5, carried());
        assertTrue(m.template(1).isEmpty());
        click(69, 0);
        click(0, 1);
        g.player.getInventory().setItem(9, new ItemStack(Items.DIAMOND, 3));
        // A double click on an inventory slot collects the 3 inventory diamonds onto the 1 carried
        // but skips the output. A double click on the output fills the cursor to 64, taking 60 of
        // 99 and leaving 39.
        press(x(50), y(50), 0, 0, true);
        assertEquals(List.of(4, 99L), List.of(carried(), m.count(0)));
        press(x(0), y(0), 0, 0, true);
        assertEquals(39, m.count(0));
    }

    @Test
    void powerLabelPausesAndResumes() {
        m.setTable("minecraft:chests/simple_dungeon");
        m.lava = 16000;
        open();
        // The power label sits at (265, 78). After the first click, five ticks pass with lava
        // untouched and OFF drawn; the second click resumes, and one tick spends lava.
        press(265, 78, 0, 0, false);
        g.tick(5);
        assertTrue(draw(0).contains("OFF"));
        assertEquals(16000, m.lava);
        press(265, 78, 0, 0, false);
        g.tick(1);
        assertTrue(draw(0).contains("ON"));
        assertTrue(m.lava < 16000);
    }

    @Test
    void deleteByKeyAndMouseBinding() {
        add(Items.DIAMOND, 5000);
        m.outputs.restore(35, new ItemStack(Items.APPLE), 3);
        open();
        // L over output 35 deletes its 3 apples and leaves slot 0 alone. Rebinding delete to mouse
        // button 3 deletes slot 0 on that click, and the finally block restores the old key for
        // later tests.
        key(35, 'L', 0);
        assertEquals(List.of(5000L, 0L), List.of(m.count(0), m.count(35)));
        var old = LootKeys.DELETE_OUTPUT.getKey();
        try {
            LootKeys.DELETE_OUTPUT.setKey(InputConstants.Type.MOUSE.getOrCreate(3));
            click(0, 3);
        } finally {
            LootKeys.DELETE_OUTPUT.setKey(old);
        }
        assertEquals(0, m.count(0));
    }

    @Test
    void extractCapsAtStockRequestAndStack() {
        add(Items.DIAMOND, 100);
        add(Items.BUCKET, 100);
        // A simulated extract of 500 returns one stack of 64. Buckets stack to 16, so slot 1 gives
        // 16; the 100 diamonds come out as 64, then 36, then nothing.
        assertEquals(64, m.extract(0, 500, true).getCount());
        assertEquals(List.of(16, 64, 36, 0), List.of(m.extract(1, 500, false).getCount(), m.extract(0, 500, false).getCount(),
                m.extract(0, 500, false).getCount(), m.extract(0, 1, false).getCount()));
        assertThrows(IllegalArgumentException.class, () -> m.extract(1, -1, false));
    }

    @Test
    void compactTruncatesAndDropStacksSaturate() {
        // compact truncates rather than rounds: 1234 shows as 1.2k, 12345 as 12k and 999999 as
        // 999k. addDropStacks adds count divided by stack size, rounded up, and caps the total at
        // 301. So 298 + 128/64 gives 300, 298 + 129/64 gives 301, and Long.MAX_VALUE single items
        // from 0 also give 301. A stack size of 0 throws.
        assertEquals(List.of("999", "1k", "1.2k", "10k", "12k", "999k", "1M", "9.2E"), LongStream
                .of(999, 1000, 1234, 10000, 12345, 999999, 1000000, Long.MAX_VALUE).mapToObj(LootRules::compact).toList());
        assertEquals(300, LootRules.addDropStacks(298, 128, 64));
        assertEquals(301, LootRules.addDropStacks(298, 129, 64));
        assertEquals(7, LootRules.addDropStacks(7, 0, 64));
        assertEquals(301, LootRules.addDropStacks(0, Long.MAX_VALUE, 1));
        assertThrows(IllegalArgumentException.class, () -> LootRules.addDropStacks(0, 1, 0));
    }

    @Test
    void menuRefusesSpectatorAndFarPlayer() {
        // A spectator's pickup click and button 1, and a throw click and button 0 from a player
        // moved to z = 9, are all ignored. The loot stays at 100 and the machine stays unpaused.
        add(Items.DIAMOND, 100);
        open();
        var menu = g.player.containerMenu;
        g.player.spectator = true;
        menu.clicked(0, 0, ContainerInput.PICKUP, g.player);
        assertFalse(menu.clickMenuButton(g.player, 1));
        g.player.spectator = false;
        g.player.setPos(0.5, 64, 9);
        menu.clicked(0, 0, ContainerInput.THROW, g.player);
        assertFalse(menu.clickMenuButton(g.player, 0));
        assertEquals(100, m.count(0));
        assertFalse(m.paused());
    }
}
