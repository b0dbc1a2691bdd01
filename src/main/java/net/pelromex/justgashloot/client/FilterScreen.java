/*
 * Edits a container's filter rules in a screen shown over a LootScreen, mirroring the FilterState
 * the server sends. Typing schedules a refresh request four ticks later. Add, Enter, rule buttons
 * and shift-clicks on the drawn player inventory send FilterAction requests with an operation
 * code. Each reply comes through accept, which swaps in the new state and relabels the buttons.
 * init rebuilds every widget and layout value on each open or resize, and tick closes the screen
 * once the player's container is no longer the matching LootMenu.
 */
package net.pelromex.justgashloot.client;

import java.util.List;

import net.pelromex.justgashloot.FilterAction;
import net.pelromex.justgashloot.FilterNetwork;
import net.pelromex.justgashloot.FilterState;
import net.pelromex.justgashloot.LootMenu;
import net.pelromex.justgashloot.VoidRules;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.anti_ad.mc.ipn.api.IPNIgnore;
import org.lwjgl.glfw.GLFW;

import yalter.mousetweaks.api.MouseTweaksIgnore;

@IPNIgnore
@MouseTweaksIgnore
public final class FilterScreen extends Screen {
    private final LootScreen parent;
    /**
     * Replaced as a whole by accept; row buttons read it by index when clicked, so a click acts on
     * the latest reply.
     */
    private FilterState state;
    private EditBox input;
    private Button[] suggestions;
    private Button[] rules;
    private Button previous, next;
    /**
     * Layout values set by init; first and suggestionFirst are the indexes of the first rule and
     * first suggestion shown.
     */
    private int left, top, panelWidth, contentWidth, panelHeight, inventoryLeft, inventoryTop, rulesTop, rulesLabel, footer, first, suggestionFirst;
    /**
     * Ticks left before a refresh request, or -1 when none is pending.
     */
    private int delay = -1;

    public FilterScreen(LootScreen parent, FilterState state) {
        super(Component.translatable("gui.justgashloot.void.title"));
        this.parent = parent;
        this.state = state;
    }

    @Override
    protected void init() {
        // Keeps typed text across a resize, since init runs again and would otherwise reset it to
        // the last server query.
        String query = input == null ? state.query() : input.getValue();
        // The panel is at most 460 wide with 8 pixels spare on each side. At a width of 480 it is
        // 460 wide, so split holds and the inventory sits in a 184-pixel column beside a 276-wide
        // content area. Below 400 the inventory goes under the content, and a window shorter than
        // 334 gets compact mode with one suggestion row and two rule rows.
        panelWidth = Math.min(460, width - 16);
        left = (width - panelWidth) / 2;
        boolean split = panelWidth >= 400, compact = !split && height < 334;
        contentWidth = split ? panelWidth - 184 : panelWidth;
        panelHeight = split ? 228 : (compact ? 240 : 326);
        top = Math.max(0, (height - panelHeight) / 2);
        suggestions = new Button[compact ? 1 : 3];
        rules = new Button[compact ? 2 : 4];
        rulesLabel = compact ? 74 : 106;
        rulesTop = compact ? 86 : 120;
        footer = panelHeight - 26;
        inventoryLeft = split ? left + contentWidth + 6 : left + (panelWidth - 162) / 2;
        inventoryTop = top + (split ? 48 : (compact ? 134 : 216));

        input = addRenderableWidget(new EditBox(font, left + 8, top + 32, contentWidth - 76, 18,
                Component.translatable("gui.justgashloot.void.input")));
        input.setMaxLength(VoidRules.LENGTH);
        input.setHint(Component.translatable("gui.justgashloot.void.input"));
        // The value is set before the responder is attached, so restoring it schedules no request.
        input.setValue(query);
        input.setResponder(value -> delay = 4);
        addRenderableWidget(Button.builder(Component.translatable("gui.justgashloot.void.add"),
                button -> request(2, input.getValue())).bounds(left + contentWidth - 64, top + 32, 56, 18).build());

        for (int i = 0; i < suggestions.length; i++) {
            int row = i;
            // Reads suggestionFirst at click time so a scrolled list fills in the entry shown;
            // setting the text fires the responder and schedules a refresh.
            suggestions[i] = addRenderableWidget(Button.builder(Component.empty(), button -> {
                int index = suggestionFirst + row;
                if (index < state.suggestions().size()) input.setValue(state.suggestions().get(index));
            }).bounds(left + 8, top + 54 + i * 16, contentWidth - 16, 16).build());
        }

        for (int i = 0; i < rules.length; i++) {
            int row = i;
            rules[i] = addRenderableWidget(Button.builder(Component.empty(), button -> {
                int index = first + row;
                if (index < state.rules().size())
                    request(3, state.rules().get(index));
            }).bounds(left + 8, top + rulesTop + i * 18, contentWidth - 16, 18).build());
        }

        previous = addRenderableWidget(Button.builder(Component.literal("<"), button -> page(-rules.length))
                .bounds(left + 8, top + footer, 32, 20).build());
        next = addRenderableWidget(Button.builder(Component.literal(">"), button -> page(rules.length))
                .bounds(left + 44, top + footer, 32, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> onClose())
                .bounds(left + panelWidth - 88, top + footer, 80, 20).build());
        // Labels and visibility depend on the new button arrays, so refresh must follow their
        // creation.
        refresh();
        setInitialFocus(input);
    }

    private void request(int operation, String value) {
        // Operations 2 and above cancel a scheduled request; operation 1 is what tick sends. The
        // current input text always goes along.
        if (operation >= 2) delay = -1;
        FilterNetwork.request(new FilterAction(state.menu(), operation, value, input.getValue()));
    }

    public void accept(FilterState value) {
        // If the text changed since the request went out, the reply's suggestions match an older
        // query, so the current ones are kept.
        List<String> candidates = input != null && !input.getValue().equals(value.query())
                ? state.suggestions() : value.suggestions();
        state = new FilterState(value.menu(), true, value.rules(), value.query(), candidates, value.error());
        // Clamps first to the start of the last page. With 9 rules and 4 rows, (9 - 1) / 4 * 4 =
        // 8; with no rules it gives 0.
        first = Math.min(first, Math.max(0, (state.rules().size() - 1) / rules.length * rules.length));
        suggestionFirst = 0;
        // Widgets exist only after init, which runs refresh itself.
        if (input != null) refresh();
    }

    /**
     * Labels are cut to the content width with the full text in a tooltip, and rows past the end
     * of the list are hidden.
     */
    private void refresh() {
        for (int i = 0; i < suggestions.length; i++) {
            int index = suggestionFirst + i;
            boolean visible = index < state.suggestions().size();
            suggestions[i].visible = visible;
            if (visible) {
                String id = state.suggestions().get(index);
                suggestions[i].setMessage(Component.literal(font.plainSubstrByWidth(id, contentWidth - 30)));
                suggestions[i].setTooltip(Tooltip.create(Component.literal(id)));
            }
        }
        for (int i = 0; i < rules.length; i++) {
            int index = first + i;
            boolean visible = index < state.rules().size();
            rules[i].visible = visible;
            if (visible) {
                String id = state.rules().get(index);
                rules[i].setMessage(Component.literal("× " + font.plainSubstrByWidth(id, contentWidth - 40)));
                rules[i].setTooltip(Tooltip.create(Component.literal(id)
                        .append(" — ")
                        .append(Component.translatable("gui.justgashloot.void.remove"))));
            }
        }
        // With 9 rules, 4 rows and first at 8, previous is active and next is not, since 12 is not
        // below 9.
        previous.active = first > 0;
        next.active = first + rules.length < state.rules().size();
    }

    private void page(int amount) {
        // Same last-page bound as accept. With 9 rules, 4 rows and first at 4, a step of 4 gives
        // min(8, 8) = 8, and a further step stays at 8.
        first = Math.max(0, Math.min(Math.max(0, (state.rules().size() - 1) / rules.length * rules.length), first + amount));
        refresh();
    }

    @Override
    public boolean mouseScrolled(double x, double y, double horizontal, double delta) {
        if (delta == 0) return false;
        // Over the suggestion rows a scroll moves one entry, stopping when the last row shows the
        // last suggestion. Elsewhere in the content column above the footer it pages the rules.
        if (x < left + contentWidth && y >= top + 54 && y < top + 54 + suggestions.length * 16) {
            suggestionFirst = Math.max(0, Math.min(Math.max(0, state.suggestions().size() - suggestions.length),
                    suggestionFirst + (delta > 0 ? -1 : 1)));
            refresh();
        } else if (x < left + contentWidth && y < top + footer) {
            page(delta > 0 ? -rules.length : rules.length);
        }
        // Any nonzero scroll is consumed, even outside both areas.
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        int key = event.key();
        // Tab copies the first visible suggestion into the box.
        if (input.isFocused() && key == GLFW.GLFW_KEY_TAB && !state.suggestions().isEmpty()) {
            input.setValue(state.suggestions().get(suggestionFirst));
            return true;
        }
        if (input.isFocused() && (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER)) {
            request(2, input.getValue());
            return true;
        }
        return super.keyPressed(event);
    }

    /**
     * Maps a mouse position to a player inventory index: the three main rows give 9 to 35, the
     * hotbar drawn 58 pixels down gives 0 to 8, and anything else gives -1. A point 20 down and 40
     * right is row 1, column 2, index 20; 60 down it is hotbar index 2.
     */
    private int inventorySlot(double x, double y) {
        int col = (int) ((x - inventoryLeft) / 18.0);
        int row = y >= inventoryTop + 58 ? 3 : (int) ((y - inventoryTop) / 18.0);
        // The x and y checks are needed because the cast truncates toward zero, which would put
        // points just left of or above the grid in column or row 0.
        if (x < inventoryLeft || y < inventoryTop || col >= 9 || row >= 4
                || y >= inventoryTop + (row == 3 ? 76 : 54)) return -1;
        // Points in the gap from 54 to 58 compute as row 3 and are rejected here.
        if (row == 3 && y < inventoryTop + 58) return -1;
        return row == 3 ? col : 9 + row * 9 + col;
    }

    private boolean inventoryClick(double x, double y, int button, boolean shift) {
        int slot = inventorySlot(x, y);
        if (slot < 0) return false;
        // Every click inside the grid is consumed, but only a shift left-click on a non-empty slot
        // sends operation 4 with the slot index as text.
        if (button == 0 && shift && !minecraft.player.getInventory().getItem(slot).isEmpty())
            request(4, Integer.toString(slot));
        return true;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (inventoryClick(event.x(), event.y(), event.button(), event.hasShiftDown()))
            return true;
        return super.mouseClicked(event, doubleClick);
    }

    private void drawInventory(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        graphics.text(font, Component.translatable("gui.justgashloot.void.inventory"), inventoryLeft, inventoryTop - 12, 0xFFFFFFFF, false);
        // Uses the same numbering and offsets as inventorySlot, so the drawn cells line up with
        // the click targets.
        for (int row = 0; row < 4; row++) for (int col = 0; col < 9; col++) {
            int slot = row == 3 ? col : 9 + row * 9 + col;
            int x = inventoryLeft + col * 18, y = inventoryTop + (row == 3 ? 58 : row * 18);
            graphics.fill(x - 1, y - 1, x + 17, y + 17, 0xFF777777);
            graphics.fill(x, y, x + 16, y + 16, 0xFF202020);
            ItemStack stack = minecraft.player.getInventory().getItem(slot);
            graphics.item(stack, x, y);
            graphics.itemDecorations(font, stack, x, y);
            if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16)
                graphics.fill(x, y, x + 16, y + 16, 0x55FFFFFF);
        }
        int hovered = inventorySlot(mouseX, mouseY);
        if (hovered >= 0) {
            ItemStack stack = minecraft.player.getInventory().getItem(hovered);
            if (!stack.isEmpty()) graphics.setTooltipForNextFrame(font, stack, mouseX, mouseY);
        }
    }

    @Override
    public void tick() {
        super.tick();
        // Closes fully instead of going back to the parent, because the matching LootMenu is gone.
        if (minecraft.player == null
                || !(minecraft.player.containerMenu instanceof LootMenu menu)
                || menu.containerId != state.menu()) {
            minecraft.gui.setScreen(null);
            return;
        }
        // Counts down only while positive, so -1 stays idle; reaching 0 sends one operation 1
        // request with an empty value.
        if (delay > 0 && --delay == 0) {
            delay = -1;
            request(1, "");
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partial) {
        graphics.fill(0, 0, width, height, 0xB0101010);
        graphics.fill(left, top, left + panelWidth, top + panelHeight, 0xFF303030);
        graphics.text(font, title, left + 8, top + 7, 0xFFFFFFFF, false);
        // A non-empty error is the end of a translation key, shown in red in place of the help
        // line.
        String status = state.error().isEmpty() ? "gui.justgashloot.void.help"
                : "gui.justgashloot.void." + state.error();
        graphics.text(font, font.plainSubstrByWidth(Component.translatable(status).getString(), contentWidth - 16),
                left + 8, top + 19, state.error().isEmpty() ? 0xFFCCCCCC : 0xFFFF7777, false);
        graphics.text(font, Component.translatable("gui.justgashloot.void.rules", state.rules().size(),
                VoidRules.LIMIT), left + 8, top + rulesLabel, 0xFFFFFFFF, false);
        if (state.rules().isEmpty())
            graphics.text(font, Component.translatable("gui.justgashloot.void.empty"), left + 8, top + rulesTop + 4, 0xFFCCCCCC, false);
        // Widgets draw over the panel, and the inventory draws last, over the widgets.
        super.extractRenderState(graphics, mouseX, mouseY, partial);
        drawInventory(graphics, mouseX, mouseY);
    }

    @Override
    public void onClose() {
        // Returns to the LootScreen instead of closing the container.
        minecraft.gui.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
