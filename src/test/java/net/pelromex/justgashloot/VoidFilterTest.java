/*
 * Tests the void filter as a player would use it. "Void" on the machine screen opens FilterScreen,
 * where the player types item ids or tags, accepts suggestions, adds inventory items by
 * shift-click, removes rules with "×" buttons, pages through them and goes back with "Done"; loot
 * that matches a rule is then destroyed. Other tests cover VoidRules normalization, restore and
 * search, the ordering of suggestions, size limits when reading FilterState, and FilterActions
 * ignoring stray requests. shown renders the screen into a text-collecting graphics object, so
 * assertions check the visible text.
 */
package net.pelromex.justgashloot;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.netty.buffer.Unpooled;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.pelromex.justgashloot.client.FilterScreen;
import net.pelromex.justgashloot.client.LootScreen;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class VoidFilterTest {
    final Game game = new Game();

    Screen screen() { return game.client.gui.screen(); }

    void click(double x, double y, int mods) { screen().mouseClicked(new MouseButtonEvent(x, y, 0, mods), false); }

    void press(String label) {
        // Matches a visible widget with exactly this label, and throws if there is none.
        AbstractWidget w = screen().children().stream()
                .filter(c -> c.visible && c.getMessage().getString().equals(label)).findFirst().orElseThrow();
        click(w.getX() + 1, w.getY() + 1, 0);
    }

    void key(int key) { screen().keyPressed(new KeyEvent(key, 0, 0)); }

    void type(String text) {
        EditBox box = (EditBox) screen().children().get(0);
        // Clicks to focus the box, then backspaces once per existing character before typing.
        click(box.getX() + 1, box.getY() + 1, 0);
        for (int i = box.getValue().length(); i > 0; i--) key(GLFW.GLFW_KEY_BACKSPACE);
        text.chars().forEach(c -> screen().charTyped(new CharacterEvent(c, 0)));
    }

    String shown() {
        var graphics = new GuiGraphicsExtractor(480, 360);
        screen().render(graphics, 0, 0);
        // The trailing "|" lets contains match a whole label, so "× minecraft:r4|" does not also
        // match "× minecraft:r40".
        return String.join("|", graphics.texts()) + "|";
    }

    LootEntity open() {
        LootEntity machine = game.machine();
        game.use(machine.getBlockPos());
        press("Void");
        assertInstanceOf(FilterScreen.class, screen());
        return machine;
    }

    @Test
    void playerEditsTheVoidFilterAndMatchingLootIsDestroyed() {
        LootEntity machine = open();
        type("o");
        game.tick(4);
        String before = shown();
        screen().mouseScrolled(300, 125, 0, -1); // over the inventory, not the suggestions
        assertEquals(before, shown());
        type("log");
        game.tick(4);
        // Tab accepts the "#minecraft:logs" suggestion for "log", and Enter adds it as a rule.
        key(GLFW.GLFW_KEY_TAB);
        key(GLFW.GLFW_KEY_ENTER);
        assertEquals(List.of("#minecraft:logs"), machine.voidRules());
        assertTrue(shown().contains("× #minecraft:logs|"));
        type("nope");
        press("Add");
        assertTrue(shown().contains("Unknown item or tag"));
        game.player.getInventory().setItem(9, new ItemStack(Items.DIAMOND));
        game.tick(1);
        // The test relies on this point being the inventory slot that holds the diamond.
        click(300, 120, GLFW.GLFW_MOD_SHIFT);
        assertEquals(List.of("#minecraft:logs", "minecraft:diamond"), machine.voidRules());
        // All three calls return 0, yet only stone appears, with a count of 3 in slot 0, so voided
        // loot disappears instead of being stored.
        assertEquals(0, machine.addGeneratedLoot(new ItemStack(Items.BIRCH_LOG), 5));
        assertEquals(0, machine.addGeneratedLoot(new ItemStack(Items.DIAMOND), 5));
        assertEquals(0, machine.addGeneratedLoot(new ItemStack(Items.STONE), 3));
        assertEquals(3, machine.count(0));
        press("× minecraft:diamond");
        List<String> full = new ArrayList<>(List.of("#minecraft:logs"));
        for (int i = 1; i < 64; i++) full.add("minecraft:r" + i);
        assertEquals(full.subList(0, 1), machine.voidRules());
        // The logs tag plus r1 to r63 makes 64 rules, so adding stone is refused.
        machine.setVoidRules(full);
        type("stone");
        key(GLFW.GLFW_KEY_ENTER);
        assertEquals(full, machine.voidRules());
        assertTrue(shown().contains("Rule limit reached"));
        // Pages hold four rules: ">" starts at r4 and one downward scroll reaches r8.
        press(">");
        assertTrue(shown().contains("× minecraft:r4|"));
        screen().mouseScrolled(20, 200, 1, 0); // sideways scrolling keeps the page
        screen().mouseScrolled(20, 200, 0, -1);
        assertTrue(shown().contains("× minecraft:r8|"));
        press("Done");
        assertInstanceOf(LootScreen.class, screen());
    }

    @Test
    void rulesNormalizeRestoreSearchAndSuggest() {
        // Input is trimmed and lowercased, and the minecraft namespace is added, also after "#"
        // for tags.
        assertEquals("minecraft:stone", VoidRules.normalize(" Stone "));
        assertEquals("#minecraft:logs", VoidRules.normalize("#Logs"));
        for (String bad : new String[] {"a:b:c", "stone block", "#", "", ":x", "a/b:c", null})
            assertEquals("", VoidRules.normalize(bad), bad);
        // This raw input is 257 characters, so it is rejected before trimming could shorten it.
        assertEquals("", VoidRules.normalize(" ".repeat(250) + "stone  "));
        String x = "x".repeat(245);
        // A 246-character path gives a 256-character id, which is accepted; one character more, or
        // the "#x" form, is rejected.
        assertEquals("minecraft:x" + x, VoidRules.normalize("x" + x));
        assertEquals("", VoidRules.normalize("xx" + x));
        assertEquals("#minecraft:" + x, VoidRules.normalize("#" + x));
        assertEquals("", VoidRules.normalize("#x" + x));
        // restore normalizes each entry, drops invalid ones and nulls, and keeps the first of any
        // duplicates.
        assertEquals(List.of("minecraft:stone", "#minecraft:logs"),
                VoidRules.restore(java.util.Arrays.asList("Stone", "bad id", null, "minecraft:stone", "#LOGS", " STONE ")));
        List<String> many = new ArrayList<>(List.of("bad id"));
        for (int i = 0; i < 70; i++) many.add("r" + i);
        // 71 inputs lose "bad id", and then r0 to r63 fill the cap of 64.
        List<String> kept = VoidRules.restore(many);
        assertEquals(64, kept.size());
        assertEquals("minecraft:r63", kept.get(63));
        assertEquals(List.of(), VoidRules.restore(null));
        // Every whitespace-separated word must appear in the id, ignoring case; "#log" matches
        // only tags, and blank text matches anything.
        assertTrue(VoidRules.matchesSearch("minecraft:oak_log", " OAK  log "));
        assertFalse(VoidRules.matchesSearch("minecraft:oak_log", "oak birch"));
        assertFalse(VoidRules.matchesSearch("minecraft:oak_log", "#log"));
        assertTrue(VoidRules.matchesSearch("#minecraft:logs", "#Logs"));
        assertTrue(VoidRules.matchesSearch("minecraft:stone", "  "));
        List<String> all = FilterPlatform.suggestions("");
        assertEquals(8, all.size());
        // The eight suggestions for empty text come in non-decreasing length.
        for (int i = 1; i < 8; i++) assertTrue(all.get(i - 1).length() <= all.get(i).length(), all.toString());
        assertEquals(List.of("#minecraft:logs"), FilterPlatform.suggestions("#Log"));
    }

    @Test
    void stateReaderRefusesOversizedLists() {
        // 64 rules and 8 suggestions are the largest lists that read accepts.
        List<String> rules = Collections.nCopies(64, "a:b"), eight = rules.subList(0, 8), nine = rules.subList(0, 9);
        var state = new FilterState(3, true, rules, "q", eight, "unknown");
        assertEquals(state, trip(state));
        assertThrows(IllegalArgumentException.class, () -> trip(new FilterState(3, true, Collections.nCopies(65, "a:b"), "", eight, "")));
        assertThrows(IllegalArgumentException.class, () -> trip(new FilterState(3, true, rules, "", nine, "")));
        FriendlyByteBuf error = new FriendlyByteBuf(Unpooled.buffer());
        // Writes the fields in order by hand, so that only the 65-character error text breaks the
        // limit.
        error.writeVarInt(3).writeBoolean(true).writeVarInt(0).writeUtf("", 1).writeVarInt(0).writeUtf("e".repeat(65), 65);
        assertThrows(IllegalArgumentException.class, () -> FilterState.read(error));
    }

    static FilterState trip(FilterState state) {
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        state.write(buffer);
        return FilterState.read(buffer);
    }

    void act(int menu, int operation, String value) {
        FilterActions.handle(game.player, new FilterAction(menu, operation, value, ""));
    }

    @Test
    void actionsDropForeignSpectatorAndBadRequests() {
        // Each request below must leave the rules unchanged or not resync the screen.
        LootEntity machine = open();
        int id = game.player.containerMenu.containerId;
        // A container id other than the open menu's is ignored, as are requests from spectators.
        act(id + 1, 2, "minecraft:stone");
        game.player.spectator = true;
        act(id, 2, "minecraft:stone");
        game.player.spectator = false;
        game.player.getInventory().setItem(36, new ItemStack(Items.DIAMOND));
        // None of these operation 4 slot values adds a rule, not even slot 36, which holds a
        // diamond.
        for (String slot : new String[] {"36", "-1", "x", "5"}) act(id, 4, slot);
        assertEquals(List.of(), machine.voidRules());
        machine.setVoidRules(List.of("minecraft:stone"));
        // Operations 5 and -1 do not resend state, so the directly set rule stays hidden until
        // operation 1 does.
        act(id, 5, "");
        act(id, -1, "");
        assertFalse(shown().contains("× minecraft:stone"));
        act(id, 1, "");
        assertTrue(shown().contains("× minecraft:stone"));
        // Twenty blocks away, operation 3 no longer changes the rules.
        game.player.setPos(20, 64, 0);
        act(id, 3, "minecraft:stone");
        assertEquals(List.of("minecraft:stone"), machine.voidRules());
    }
}
