/*
 * Integration checks across the mod's outside connections. They cover the tooltip lines and item
 * groups shown for a machine, and SccBridge moving loot into a network block next door. They also
 * cover the exact_enchantment ingredient decoded from NBT, and the client mixin declaration and
 * screen ignore annotations. Each test gets a fresh Game with the default machine at P and places
 * network block entities at E, one block east.
 */
package net.pelromex.justgashloot;

import static net.minecraft.world.item.Items.*;
import static net.minecraft.core.component.DataComponents.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import de.scc.calculator.network.*;
import host.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.neoforge.common.crafting.ICustomIngredient;
import net.pelromex.justgashloot.client.*;
import org.junit.jupiter.api.*;
import org.spongepowered.asm.mixin.injection.Inject;

class IntegrationTest {
    static final BlockPos P = new BlockPos(0, 64, 0), E = new BlockPos(1, 64, 0);
    static final ItemStack D = new ItemStack(DIAMOND);
    static final String T = "minecraft:chests/simple_dungeon", F = "fortune";
    static final Direction W = Direction.WEST;
    static final net.minecraft.world.level.block.state.BlockState S = NetworkBlockEntity.BLOCK.defaultBlockState();
    Game g = new Game();
    LootEntity m = g.machine();

    /**
     * Returns the tooltip as plain strings. With d set, six entries show all eight lines instead
     * of four items and an "and 2 more" line.
     */
    List<String> lines(boolean d) { return Jade.tooltip(g.player, P, d).stream().map(c -> c.getString()).toList(); }

    @Test
    void jadeShowsTableOwnerAndExactLoot() {
        Jade.load(JustGashLoot.class);
        assertTrue(lines(false).isEmpty() && Jade.itemGroups(g.player, P).isEmpty());
        m.setTable(T); m.memory.owner = g.player.getUUID(); m.memory.ownerName = "Alex";
        int i = 0;
        // Stone gets 1,234,567. Because i is incremented before each later amount is read, the
        // other items get 2 to 6.
        for (Item it : List.of(STONE, ARROW, DIAMOND, EMERALD, DIRT, APPLE)) m.addGeneratedLoot(new ItemStack(it), i++ == 0 ? 1234567 : i);
        assertEquals(List.of("Active table: " + T, "Owner: Alex", "1,234,567 × Stone", "2 × Arrow", "3 × Diamond", "4 × Emerald", "and 2 more"), lines(false));
        assertEquals(8, lines(true).size());
        // Taking up to 9 from slot 1 removes both arrows, so diamond moves to view 1 and the
        // counts become 1234567, 3, 4, 5, 6.
        m.extract(1, 9, false);
        var group = Jade.itemGroups(g.player, P).get(0);
        assertTrue(group.views.get(1).is(DIAMOND) && group.getExtraData().get("Counts").toString().equals("[1234567, 3, 4, 5, 6]"));
    }

    /**
     * Replaces the block entity at E and returns its network view so tests can inspect the stored
     * stacks.
     */
    NetworkView put(NetworkBlockEntity n) { g.level.setBlockEntity(n); return n.network(); }
    static NetworkBlockEntity net(NetworkView v) { return new NetworkBlockEntity(E, S, v); }
    /**
     * A network whose real and simulated inserts both return r, used to feed the bridge invalid
     * remainders.
     */
    static NetworkView bad(ItemStack r) { return new NetworkView(9) { public ItemStack insert(ItemStack s, boolean sim) { return r; } }; }
    /**
     * True when one diamond of fresh loot went into the network instead of the machine.
     */
    boolean takes(NetworkBlockEntity n) { NetworkView v = put(n); m.addGeneratedLoot(D, 1); return !v.stored.isEmpty(); }

    static TransferCalculatorBlockEntity tc(Direction facing, int mode, boolean manual) {
        var t = new TransferCalculatorBlockEntity(E, S, new NetworkView(9), facing);
        t.mode = mode; t.manual = manual; return t;
    }

    @AfterEach
    void off() { // SccBridge stays off
        // A neighbour that answers null, plus one new diamond, send a still-enabled bridge down
        // its failure path. Dropping the scc id keeps initialize from enabling it again.
        put(net(bad(null))); Loader.extraMods.remove("scc");
        m.addGeneratedLoot(D, 1);
    }

    @Test
    void sccTakesLootFirstAndFlushesOutputs() {
        // Without the scc id, initialize leaves the bridge off and the 9 diamonds stay in the
        // machine.
        NetworkView v = put(net(new NetworkView(4200)));
        SccBridge.initialize(); m.addGeneratedLoot(D, 9);
        assertFalse(SccBridge.enabled() || !v.stored.isEmpty());
        Loader.extraMods.add("scc"); SccBridge.initialize();
        assertTrue(SccBridge.enabled() && ForeignLinks.connects(g.level, P));
        // The network holds 4200. 4096 of the 5000 go straight in, and 904 join the 9 already in
        // slot 0, giving 913.
        m.addGeneratedLoot(D, 5000); assertEquals(4096, v.stored.get(0).getCount());
        int[] ticks = {0, 5, 1, 9, 1}, left = {913, 913, 849, 849, 809}; // flushes at times 6, 16
        // Cumulative times are 0, 5, 6, 15 and 16. The first flush moves 64 (913 to 849), and the
        // second moves the 40 that still fit (849 to 809), filling the network to 4200.
        for (int i = 0; i < 5; i++) { g.tick(ticks[i]); assertEquals(left[i], m.count(0)); }
        assertEquals(4200, v.stored.get(0).getCount());
        // The simulated insert accepts everything but the real one throws.
        put(net(new NetworkView(9) { public ItemStack insert(ItemStack s, boolean sim) { if (sim) return ItemStack.EMPTY; throw new IllegalStateException(); } }));
        g.tick(10); assertEquals(809, m.count(0)); // a failed real flush puts the items back
        // After that failure the bridge is off, so the next diamond lands in the machine: 809 + 1
        // = 810.
        assertFalse(SccBridge.enabled()); m.addGeneratedLoot(D, 1); assertEquals(810, m.count(0));
    }

    @Test
    void sccModesPartsAndBadRemainders() {
        // West-facing calculators in modes 0 and 2 take loot; modes 1 and 3 do not. An east-facing
        // or manual calculator refuses, but setting sideModes[1] to 3 on a manual mode-1
        // calculator makes it take loot. On a cable bus, the mode-1 part takes loot only when
        // mounted on the east side.
        Loader.extraMods.add("scc"); SccBridge.initialize();
        for (int mode = 0; mode < 4; mode++) assertEquals(mode % 2 == 0, takes(tc(W, mode, false)));
        assertFalse(takes(tc(Direction.EAST, 0, false)) || takes(tc(W, 0, true)));
        var t = tc(W, 1, true); t.sideModes[1] = 3; assertTrue(takes(t));
        for (Direction side : List.of(W, Direction.EAST)) {
            var bus = new CableBusBlockEntity(E, S, new NetworkView(9)); bus.parts.put(side, tc(W, 1, false));
            assertEquals(side != W, takes(bus));
        }
        // A null remainder, a remainder larger than the 5 asked for, and a remainder of another
        // item all get the same result. addGeneratedLoot returns 0, all 5 diamonds stay in slot 0,
        // and the bridge turns off; initialize runs first each time to turn it back on.
        for (ItemStack r : java.util.Arrays.asList(null, D.copyWithCount(6), new ItemStack(APPLE))) {
            SccBridge.initialize(); put(net(bad(r)));
            m.outputs.clear(); assertEquals(0, m.addGeneratedLoot(D, 5)); // the loot stays local
            assertFalse(SccBridge.enabled() || m.count(0) != 5);
        }
        // The neighbour still answers with an apple remainder, so 400 ticks of real generation
        // also leave the bridge off and the loot saved in the machine.
        SccBridge.initialize(); m.outputs.clear();
        m.setTable(T); m.energy = 100000;
        g.tick(400);
        assertFalse(SccBridge.enabled() || m.savedLoot().isEmpty());
    }

    /**
     * Puts the named enchantment at one level in ENCHANTMENTS and at another in
     * STORED_ENCHANTMENTS, so the ingredient can be tested against either component.
     */
    static ItemStack ench(Item item, String name, int applied, int stored) {
        ItemStack s = new ItemStack(item);
        for (var type : List.of(ENCHANTMENTS, STORED_ENCHANTMENTS)) {
            var e = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
            e.set(BuiltInRegistries.ENCHANTMENT.getHolder(Identifier.withDefaultNamespace(name)), type == ENCHANTMENTS ? applied : stored);
            s.set(type, e.toImmutable());
        }
        return s;
    }

    /**
     * Parses the ingredient through the custom-ingredient codec; a failed parse gives null, which
     * is what the silk_touch case expects.
     */
    static ICustomIngredient decode(String name) {
        CompoundTag t = new CompoundTag();
        t.putString("neoforge:ingredient_type", "justgashloot:exact_enchantment"); t.putString("enchantment", "minecraft:" + name);
        return ICustomIngredient.CODEC.parse(NbtOps.INSTANCE, t).result().orElse(null);
    }

    @Test
    void exactEnchantmentIngredient() {
        // Only level 3 matches, whether applied on a tool or stored in a book; levels 0, 2 and 4
        // fail. The matching items are book, diamond pickaxe and iron pickaxe, and the display
        // stack is a book that itself passes.
        ICustomIngredient f = decode(F), l = decode("looting");
        Item pick = DIAMOND_PICKAXE, book = ENCHANTED_BOOK;
        assertTrue(f.test(ench(pick, F, 3, 0)) && f.test(ench(book, F, 0, 3)) && l.test(ench(book, "looting", 0, 3)));
        for (int lv : new int[] {0, 2, 4}) assertFalse(f.test(ench(pick, F, lv, 0)) || f.test(ench(book, F, 0, lv)));
        assertFalse(l.test(ench(pick, F, 3, 0)) || decode("silk_touch") != null);
        assertEquals(List.of(book, pick, IRON_PICKAXE), f.items().map(Holder::value).toList());
        ItemStack shown = ((SlotDisplay.ItemStackSlotDisplay) f.display()).stack().create(); assertTrue(shown.is(book) && f.test(shown));
        // With both components present, the applied level decides: applied 4 with stored 3 fails,
        // while applied 3 with stored 4 passes.
        assertFalse(f.test(ench(book, F, 4, 3))); // applied before stored
        assertTrue(f.test(ench(book, F, 3, 4)));
    }

    /**
     * Reads a classpath resource as text in the platform default charset; a missing resource ends
     * in a NullPointerException.
     */
    String read(String path) throws Exception { return new String(getClass().getClassLoader().getResourceAsStream(path).readAllBytes()); }

    @Test
    void inventoryProfilesGuardIsDeclared() throws Exception {
        // The mod metadata must register the mixin config. The config's first client mixin must
        // name the inventory handler class and hold a cancellable injection into exactly the five
        // listed methods. Each of the three screens must also carry both ignore annotations.
        assertTrue(read("META-INF/neoforge.mods.toml").contains("[[mixins]]\nconfig = \"justgashloot.mixins.json\""));
        var cfg = com.google.gson.JsonParser.parseString(read("justgashloot.mixins.json")).getAsJsonObject();
        String name = cfg.get("package").getAsString() + "." + cfg.getAsJsonArray("client").get(0).getAsString();
        assertTrue(read(name.replace('.', '/') + ".class").contains("org.anti_ad.mc.ipnext.gui.inject.ContainerScreenEventHandler"));
        Inject in = java.util.Arrays.stream(Class.forName(name).getDeclaredMethods()).map(x -> x.getAnnotation(Inject.class)).filter(x -> x != null).findFirst().get();
        assertTrue(in.cancellable() && List.of(in.method()).equals(List.of("onScreenInit", "preRender", "onBackgroundRender", "onForegroundRender", "postRender")));
        for (Class<?> s : List.of(LootScreen.class, FilterScreen.class, TabletScreen.class))
            assertTrue(s.isAnnotationPresent(org.anti_ad.mc.ipn.api.IPNIgnore.class) && s.isAnnotationPresent(yalter.mousetweaks.api.MouseTweaksIgnore.class));
    }
}
