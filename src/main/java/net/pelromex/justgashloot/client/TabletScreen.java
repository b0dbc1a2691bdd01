/*
 * Shows a non-pausing client screen that lists table ids from a LibraryState eight rows at a time.
 * It sends LibraryAction requests through TabletNetwork when a row is clicked, when paging goes
 * past the loaded list, or when the search text stops changing. Server replies come in through
 * accept, which replaces or merges the state and then relabels the rows through refresh. Paging
 * first moves a local window over the loaded list and asks the server for another offset only when
 * that window would leave it.
 */
package net.pelromex.justgashloot.client;

import net.pelromex.justgashloot.LibraryAction;
import net.pelromex.justgashloot.LibraryState;
import net.pelromex.justgashloot.TabletNetwork;
import net.pelromex.justgashloot.TabletSelection;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.anti_ad.mc.ipn.api.IPNIgnore;

import yalter.mousetweaks.api.MouseTweaksIgnore;

@IPNIgnore
@MouseTweaksIgnore
public final class TabletScreen extends Screen {
    private LibraryState state;
    private EditBox search;
    /**
     * The row count also sets the local paging step, since page and refresh both use rows.length.
     */
    private final Button[] rows = new Button[8];
    private Button previous;
    private Button next;
    /**
     * Index into state.tables() of the entry shown in the top row; this is the local scroll
     * position, kept apart from the server-side offset.
     */
    private int first;
    // ticks left before the search text is sent; -1 when nothing is pending
    private int queryDelay = -1;
    private int left;
    private int top;
    private int panelWidth;

    public TabletScreen(LibraryState state) {
        super(Component.translatable("gui.justgashloot.library"));
        this.state = state;
    }

    @Override
    protected void init() {
        // Width is capped at 420 and keeps an 8 pixel margin on each side on narrow screens; the
        // panel is always 228 pixels tall.
        this.panelWidth = Math.min(420, this.width - 16);
        this.left = (this.width - this.panelWidth) / 2;
        this.top = Math.max(4, (this.height - 228) / 2);
        this.search = this.addRenderableWidget(new EditBox(this.font, this.left + 8, this.top + 32, this.panelWidth - 16, 18, Component.translatable("gui.justgashloot.search")));
        this.search.setMaxLength(128);
        this.search.setHint(Component.translatable("gui.justgashloot.search"));
        this.search.setValue(this.state.query());
        // Every edit restarts the countdown at 5 ticks, so steady typing sends one query only
        // after a pause.
        this.search.setResponder(value -> this.queryDelay = 5);
        for (int i = 0; i < this.rows.length; i++) {
            int row = i;
            this.rows[i] = this.addRenderableWidget(Button.builder(Component.empty(), button -> {
                // The row number is captured per button, but first is read at click time, so a row
                // maps to whatever entry is currently shown in it.
                int index = this.first + row;
                if (index < this.state.tables().size()) {
                    // action 1: select a table
                    TabletNetwork.request(new LibraryAction(1, this.state.tables().get(index), 0));
                }
            }).bounds(this.left + 8, this.top + 56 + i * 18, this.panelWidth - 16, 18).build());
        }
        this.previous = this.addRenderableWidget(Button.builder(Component.literal("<"), button -> this.page(-1)).bounds(this.left + 8, this.top + 202, 36, 20).build());
        this.next = this.addRenderableWidget(Button.builder(Component.literal(">"), button -> this.page(1)).bounds(this.left + 48, this.top + 202, 36, 20).build());
        this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> this.onClose()).bounds(this.left + this.panelWidth - 88, this.top + 202, 80, 20).build());
        this.refresh();
    }

    /**
     * When the reply is marked open, the whole state is replaced and the window returns to the
     * top; otherwise only the active id is taken and the old query, offset, total and tables are
     * kept, with open forced to true.
     */
    public void accept(LibraryState value) {
        if (value.open()) {
            this.state = value;
            this.first = 0;
        } else {
            this.state = new LibraryState(true, value.active(), this.state.query(), this.state.offset(), this.state.total(), this.state.tables());
        }
        // accept can run before init has built the widgets, and refresh would then touch null
        // buttons.
        if (this.search != null) {
            this.refresh();
        }
    }

    private void refresh() {
        for (int i = 0; i < this.rows.length; i++) {
            int index = this.first + i;
            boolean present = index < this.state.tables().size();
            this.rows[i].visible = present;
            if (!present) {
                continue;
            }
            String id = this.state.tables().get(index);
            // The active id gets a check mark and green text, and the label is cut to the panel
            // width minus 40 pixels; the tooltip below shows the full id.
            this.rows[i].setMessage(Component.literal((id.equals(this.state.active()) ? "✓ " : "") + this.font.plainSubstrByWidth(id, this.panelWidth - 40))
                .withStyle(id.equals(this.state.active()) ? ChatFormatting.GREEN : ChatFormatting.WHITE));
            this.rows[i].setTooltip(Tooltip.create(Component.literal(id)));
        }
        // Back is possible either inside the loaded list or toward an earlier server page.
        this.previous.active = this.first > 0 || this.state.offset() > 0;
        // Example: offset 0, 20 loaded tables, total 50, first 16 gives 24 < 20 false but 0 + 20 <
        // 50 true, so next stays enabled.
        this.next.active = this.first + this.rows.length < this.state.tables().size() || this.state.offset() + this.state.tables().size() < this.state.total();
    }

    private void page(int direction) {
        // Scrolling pages only where the matching button would.
        if (!(direction > 0 ? this.next.active : this.previous.active)) return;
        // Example: first 16 going forward with 20 tables gives 24, which is outside the list, so
        // the server is asked for offset + PAGE_SIZE; Math.max keeps a backward request from going
        // below 0.
        int candidate = this.first + direction * this.rows.length;
        if (candidate >= 0 && candidate < this.state.tables().size()) {
            this.first = candidate;
            this.refresh();
        } else {
            // action 2: query the server for another page
            TabletNetwork.request(new LibraryAction(2, this.search.getValue(), Math.max(0, this.state.offset() + direction * LibraryState.PAGE_SIZE)));
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (scrollY != 0.0) {
            // Scrolling up (positive) pages back, and scrolling down pages forward.
            this.page(scrollY > 0.0 ? -1 : 1);
            return true;
        }
        return false;
    }

    @Override
    public void tick() {
        super.tick();
        // Only a positive count is decremented, so -1 stays idle; a new search always restarts at
        // offset 0.
        if (this.queryDelay > 0 && --this.queryDelay == 0) {
            this.queryDelay = -1;
            TabletNetwork.request(new LibraryAction(2, this.search.getValue(), 0));
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The whole screen is dimmed first, then the panel is drawn, and super runs last so the
        // widgets appear on top of the panel.
        graphics.fill(0, 0, this.width, this.height, 0xb0101010);
        graphics.fill(this.left, this.top, this.left + this.panelWidth, this.top + 228, 0xff303030);
        graphics.text(this.font, this.title, this.left + 8, this.top + 7, 0xffffffff, false);
        String active = Component.translatable("tooltip.justgashloot.active", TabletSelection.label()).getString();
        graphics.text(this.font, this.font.plainSubstrByWidth(active, this.panelWidth - 16), this.left + 8, this.top + 18, 0xffffffff, false);
        // The empty message sits where the first row would be, and those rows are hidden by
        // refresh.
        if (this.state.tables().isEmpty()) {
            graphics.text(this.font, Component.translatable("gui.justgashloot.empty"), this.left + 8, this.top + 64, 0xffcccccc, false);
        }
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
