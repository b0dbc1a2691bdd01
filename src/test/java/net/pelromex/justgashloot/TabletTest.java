/*
 * Exercises the loot tablet against a fresh Game per test. It covers capturing loot tables from
 * chests, vaults, minecarts and custom block entities into a per-player library, and applying the
 * active table to machines. It also covers the client library screen's paging and search, save,
 * reload and login, the learning rules of LibraryBook.Entry, and requests the server must ignore
 * or refuse. Helpers place blocks at p(x) on one row, and use checks only the prefix of the latest
 * chat message. restore resets two statics after each test so that changes made by one test do not
 * leak into the next.
 */
package net.pelromex.justgashloot;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import host.Client;
import io.netty.buffer.Unpooled;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.vehicle.MinecartChest;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.entity.vault.*;
import net.minecraft.world.level.storage.loot.LootTable;
import org.junit.jupiter.api.*;

class TabletTest {
    /**
     * R is the trial chambers reward table, which the vault and trial simulator tests pair with
     * keys.
     */
    static final String D = "minecraft:chests/simple_dungeon", R = "minecraft:chests/trial_chambers/reward";
    final Game game = new Game();
    final MinecartChest cart = new MinecartChest(game.level);
    final UUID uuid = game.player.getUUID();

    @AfterEach void restore() { GenerationBalance.current = GenerationBalance.DEFAULT; TabletSelection.active = ""; }

    static Identifier id(String id) { return Identifier.parse(id); }
    static ResourceKey<LootTable> key(String id) { return ResourceKey.create(Registries.LOOT_TABLE, id(id)); }
    static ItemStack item(String name) { return new ItemStack(Game.item(name)); }
    static BlockPos p(int x) { return new BlockPos(x, 64, 0); }
    /**
     * The entry is fetched on each call so that it reflects current server data.
     */
    LibraryBook.Entry book() { return Tablets.library(game.player); }
    void tablet() { game.hold(item("loot_tablet")); }
    /**
     * On failure the full last message is printed.
     */
    void use(BlockPos pos, String says) { game.use(pos); assertTrue(game.lastMessage().startsWith(says), game.lastMessage()); }
    <T> T at(int x, Block block) { game.level.setBlock(p(x), block.defaultBlockState(), 3); return (T) game.level.getBlockEntity(p(x)); }
    /**
     * A null t leaves the chest with no loot table, which serves as a source with nothing to
     * capture.
     */
    BlockPos chest(int x, String t) { this.<ChestBlockEntity>at(x, Blocks.CHEST).setLootTable(t == null ? null : key(t)); return p(x); }
    BlockPos vault(int x, ItemStack key) { this.<VaultBlockEntity>at(x, Blocks.VAULT).setConfig(new VaultConfig(key(R), key)); return p(x); }
    /**
     * Places a chest at x=5 first, then replaces its block entity with the given one, which Fake
     * always builds at p(5).
     */
    BlockPos place(BlockEntity entity) { at(5, Blocks.CHEST); game.level.setBlockEntity(entity); return p(5); }
    void interact() { game.player.gameMode.interact(cart, InteractionHand.MAIN_HAND); }
    AbstractWidget widget(int i) { return game.client.gui.screen().children().get(i); }
    /**
     * Rows start at child 1; child 0 is the widget that libraryScreen clicks before typing.
     */
    String row(int i) { return widget(1 + i).getMessage().getString(); }
    /**
     * Presses one pixel inside the widget's top-left corner.
     */
    void click(int i) { game.client.gui.screen().mouseClicked(new MouseButtonEvent(widget(i).getX() + 1, widget(i).getY() + 1, 0, 0), false); }
    /**
     * Two-digit ids keep lexical order equal to numeric order, for example a:t09 before a:t10.
     */
    void learn(int n) { for (int i = 0; i < n; i++) book().capture(String.format("a:t%02d", i)); }
    void send(int op, String value) { TabletNetwork.request(new LibraryAction(op, value, 100)); }
    /**
     * Builds a separate server from the tag so that loading runs on data that was never live.
     */
    static LibraryBook load(CompoundTag tag) { var s = new MinecraftServer(); s.loadData(tag); return LibraryData.get(s).book; }

    /**
     * The anonymous subclasses below add getDataLootTable, getInfoLootTable or getTable, and the
     * tablet is expected to find a table through each of these method names.
     */
    static class Fake extends BlockEntity { Fake() { super(BlockEntityType.CHEST, p(5), Blocks.CHEST.defaultBlockState()); } }

    @Test
    void capture() {
        var d = GenerationBalance.DEFAULT;
        // Only the third balance field changes, to 2, after which a capture reports "1 of 2", so
        // one source is no longer enough.
        GenerationBalance.current = new GenerationBalance(d.energyPerCycle, d.lavaPerCycle, 2, d.intervals, d.lavaTicks, d.feTicks, d.rolls, d.luck);
        tablet(); use(chest(3, D), "Captured " + D + ": 1 of 2");
        // Using the same chest again does not count as a second source.
        use(p(3), "Already captured this source for " + D + " (1 of 2)");
        // The minecart with the same table is a new source, which completes learning and makes D
        // the active table.
        cart.setLootTable(key(D)); interact();
        assertEquals(List.of("Learned loot table " + D, D), List.of(game.lastMessage(), book().active()));
        GenerationBalance.current = d;
        // Balance is back at the default here, so a single capture learns the table; only the
        // "Learned" prefix is checked for this key.
        use(place(new Fake() { public ResourceKey<LootTable> getDataLootTable() { return key("blocks/stone"); } }), "Learned");
        use(place(new Fake() { public Identifier getInfoLootTable() { return id(D); } }), "Learned loot table " + D);
        use(place(new Fake() { public Identifier getTable() { return id(R); } }), "Learned loot table " + R);
        // Each of these must report no table: an empty chest, a missing table, a vault whose key
        // is empty, an empty position, and a data reference inventory even though it exposes
        // getTable.
        for (BlockPos none : List.of(chest(8, null), chest(9, "chests/missing"), vault(10, ItemStack.EMPTY), p(11),
                place(new Fake() { public Identifier getTable() { return id(D); } public boolean isDataReferenceInventory() { return true; } })))
            use(none, "This has no");
    }

    /**
     * The generator sits at p(0) and the trial simulator at p(5).
     */
    @Test
    void configure() {
        LootEntity machine = game.machine(), trial = game.machine(p(5), true);
        // With nothing active, exactly one message is sent.
        tablet(); use(p(0), "No active"); assertEquals(1, game.player.messages.size());
        game.use(chest(3, D)); use(p(0), "Machine set to " + D);
        // The generator refuses R because it needs keys, while the trial simulator accepts it and
        // stores the key count of 2 from the vault.
        game.use(vault(4, new ItemStack(Items.TRIAL_KEY, 2))); use(p(0), "This table needs");
        use(p(5), "Machine set to " + R);
        assertEquals(List.of(D, R, 2), List.of(machine.tableId(), trial.tableId(), trial.memory.keyCount));
        // A player upgrade in slot 4 makes configuring the generator fail even with D selected.
        book().select(D); machine.upgrades.setItem(4, item("player_upgrade"));
        use(p(0), "The player upgrade has no");
    }

    /**
     * Forty learned tables give five pages of eight rows.
     */
    @Test
    void libraryScreen() {
        learn(40); tablet();
        game.player.setShiftKeyDown(true); interact(); assertEquals("a:t00", row(0));
        game.client.gui.setScreen(null); game.use(chest(3, D));
        // Each click on child 10 moves forward eight rows: 0, 8, 16, 24 and then 32 after four
        // clicks, at which point the button is inactive.
        for (int i = 0; i < 4; i++) click(10);
        assertEquals(List.of("a:t32", "✓ a:t39", false), List.of(row(0), row(7), widget(10).active));
        click(9); assertEquals("a:t00", row(0));
        click(0);
        for (char c : "t1".toCharArray()) game.client.gui.screen().charTyped(new CharacterEvent(c, 0));
        // The search takes effect only on the fifth tick after typing, so row 0 is unchanged after
        // four ticks.
        game.tick(4); assertEquals("a:t00", row(0));
        game.tick(1); assertEquals("a:t10", row(0));
        // Clicking a row selects that table, and a check mark shows it as active.
        click(1); assertEquals(List.of("✓ a:t10", "a:t10"), List.of(row(0), book().active()));
        for (int i = 0; i < 2; i++) game.client.gui.screen().mouseScrolled(0, 0, 0, -1);
        assertEquals("a:t18", row(0)); // scrolling past the end stays put
    }

    /**
     * The "Bad Id" capture and the hand-written payload below both check that invalid ids are
     * dropped.
     */
    @Test
    void persistenceAndLogin() {
        book().capture("Bad Id");
        tablet(); game.use(chest(3, D));
        game.use(vault(4, new ItemStack(Items.OMINOUS_TRIAL_KEY, 3)));
        var next = new MinecraftServer(); next.loadData(game.server.saveData());
        // The selection is cleared before login, so the tooltip can only show R if the login sent
        // it.
        TabletSelection.active = ""; Client.connect(next.login("Alex"));
        assertEquals("Active table: " + R, item("loot_tablet").getTooltipLines().get(1).getString());
        var e = LibraryData.get(next).book.player(uuid);
        assertEquals(List.of(List.of(D, R), 3), List.of(e.tables(), e.keyCount(R)));
        CompoundTag tag = new CompoundTag(), data = new CompoundTag();
        // The payload uses JSON under the justgashloot:tablet_library key; loading removes "Bad
        // Id" from the tables and clears the active table that pointed at it.
        data.putString("Payload", "{\"players\":{\"" + uuid + "\":{\"tables\":[\"" + D + "\",\"Bad Id\"],\"active\":\"Bad Id\"}}}");
        tag.put("justgashloot:tablet_library", data);
        e = load(tag).player(uuid);
        assertEquals(List.of(List.of(D), ""), List.of(e.tables(), e.active()));
    }

    /**
     * Judged by the calls, learn takes the table, a source, a key item, a key count and the number
     * of sources needed.
     */
    @Test
    void learnRulesAndBadKeys() {
        var e = new LibraryBook.Entry();
        e.learn("a:t", "s1", "a:k", 0, 3); e.learn("a:t", "s2", "", 1, 3);
        // After the calls with counts 0 and 1, keyCount reports 1.
        assertEquals(1, e.keyCount("a:t"));
        assertTrue(e.learn("a:t", "s2", "", 1, 1).learned());
        // Learning a:t makes it the active table even after a:u was captured, and the count of 100
        // is stored as 64.
        e.capture("a:u"); assertEquals(new LibraryBook.Entry.Capture(5, true, false), e.learn("a:t", "s9", "a:k", 100, 5));
        assertEquals(List.of("a:t", 64), List.of(e.active(), e.keyCount("a:t")));
        // A player key that is not a UUID is dropped on a save and load round trip.
        LibraryData.get(game.server).book.players.put("nope", e);
        assertTrue(load(game.server.saveData()).players.isEmpty());
    }

    /**
     * Seventy tables put a:t64 to a:t69 on the last page, so the seventh row (widget 7) is hidden.
     */
    @Test
    void pagingAndActionRules() {
        learn(70); tablet();
        send(2, ""); assertEquals(List.of("a:t64", false), List.of(row(0), widget(7).visible));
        // Select requests are ignored with no tablet in hand, and also from spectators even when
        // the tablet is in the off hand.
        game.hold(ItemStack.EMPTY); send(1, "a:t00");
        game.player.setItemInHand(InteractionHand.OFF_HAND, item("loot_tablet"));
        game.player.spectator = true; send(1, "a:t00"); assertEquals("a:t69", book().active());
        game.player.spectator = false; send(1, "a:t00"); assertEquals("a:t00", book().active());
        var buf = new FriendlyByteBuf(Unpooled.buffer());
        // A state with 33 names is more than read accepts, so read throws instead of building it.
        new LibraryState(true, "", "", 0, 33, Collections.nCopies(33, "a:b")).write(buf);
        assertThrows(IllegalArgumentException.class, () -> LibraryState.read(buf));
    }
}
