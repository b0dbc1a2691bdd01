/*
 * Draws the loot container screen with a flat-coloured frame, an ON/OFF power toggle, a Void label
 * and scaled counts from menu.counts over the upgrade slots. The power toggle and output deletion
 * send menu button clicks to the server. Void sends a FilterAction whose reply can lead
 * FilterClient to open FilterScreen over this screen. The delete key mapping, pressed or clicked
 * with a bound mouse button over a filled slot below LootMenu.UPGRADES, asks to delete that slot's
 * output, and hovering those slots adds the exact count and the key hint to the tooltip.
 */
package net.pelromex.justgashloot.client;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import net.pelromex.justgashloot.FilterAction;
import net.pelromex.justgashloot.FilterNetwork;
import net.pelromex.justgashloot.LootMenu;
import net.pelromex.justgashloot.LootRules;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.PlainTextButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.anti_ad.mc.ipn.api.IPNIgnore;

import yalter.mousetweaks.api.MouseTweaksIgnore;

@IPNIgnore
@MouseTweaksIgnore
public final class LootScreen extends AbstractContainerScreen<LootMenu> {
    private PlainTextButton power;

    public LootScreen(LootMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, LootMenu.WIDTH, LootMenu.HEIGHT);
        // Matches the y at which extractLabels draws the player inventory title.
        inventoryLabelY = 129;
    }

    @Override
    protected void init() {
        super.init();
        // Sends menu button id 0; the label is replaced every tick in containerTick.
        power = addRenderableWidget(new PlainTextButton(leftPos + 110, topPos + 6, 24, 10, powerLabel(),
                button -> minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 0), font) {
            @Override
            public void extractContents(GuiGraphicsExtractor graphics, int x, int y, float partial) {
                // Drawn in white, and underlined while hovered or focused.
                Component text = getMessage();
                if (isHoveredOrFocused()) text = text.copy().withStyle(ChatFormatting.UNDERLINE);
                graphics.text(LootScreen.this.font, text, getX(), getY(), 0xFFFFFFFF);
            }
        });
        power.setTooltip(Tooltip.create(Component.translatable("gui.justgashloot.power.help")));
        // Placed 8 pixels from the panel's right edge, with a click area as wide as the measured
        // text; it sends operation 0 with empty strings.
        Component label = Component.literal("Void").withStyle(ChatFormatting.DARK_GRAY);
        addRenderableWidget(new PlainTextButton(leftPos + imageWidth - 8 - font.width(label), topPos + 6,
                font.width(label), 10, label,
                button -> FilterNetwork.request(new FilterAction(menu.containerId, 0, "", "")), font));
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int x, int y, float partial) {
        super.extractBackground(graphics, x, y, partial);
        // The frame is drawn after the default background.
        frame(graphics);
    }

    /**
     * Returns false for no slot, slots from LootMenu.UPGRADES on, empty slots, spectators, or a
     * missing player or game mode, so the key or click falls through to normal handling. Otherwise
     * it sends button id DELETE_OUTPUT_BASE plus the slot index.
     */
    private boolean deleteOutput(Slot slot) {
        if (slot == null || slot.index < 0 || slot.index >= LootMenu.UPGRADES || !slot.hasItem()
                || minecraft.player == null || minecraft.player.isSpectator() || minecraft.gameMode == null)
            return false;
        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, LootMenu.DELETE_OUTPUT_BASE + slot.index);
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (LootKeys.matchesKeyboard(event) && deleteOutput(hoveredSlot))
            return true;
        return super.keyPressed(event);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Finds the slot under the click point itself; the first one that accepts deletion
        // consumes the click.
        if (LootKeys.matchesMouse(event.button()))
            for (Slot slot : menu.slots)
                if (isHovering(slot.x, slot.y, 16, 16, event.x(), event.y())
                        && deleteOutput(slot)) return true;
        return super.mouseClicked(event, doubleClick);
    }

    private Component powerLabel() {
        return Component.literal(menu.paused ? "OFF" : "ON")
                .withStyle(menu.paused ? ChatFormatting.DARK_RED : ChatFormatting.DARK_GREEN);
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Updated each tick so the label follows menu.paused as the server changes it.
        power.setMessage(powerLabel());
    }

    /**
     * Draws a bevelled 176 by 222 panel and a bevel behind each slot, one pixel outside its
     * 16-pixel item area.
     */
    private void frame(GuiGraphicsExtractor graphics) {
        int x = leftPos, y = topPos;
        graphics.fill(x, y, x + 176, y + 222, 0xFF373737);
        graphics.fill(x + 1, y + 1, x + 175, y + 221, 0xFFFFFFFF);
        graphics.fill(x + 3, y + 3, x + 175, y + 221, 0xFF555555);
        graphics.fill(x + 3, y + 3, x + 173, y + 219, 0xFFC6C6C6);
        for (Slot slot : menu.slots) {
            int sx = x + slot.x - 1, sy = y + slot.y - 1;
            graphics.fill(sx, sy, sx + 18, sy + 18, 0xFFFFFFFF);
            graphics.fill(sx, sy, sx + 17, sy + 17, 0xFF373737);
            graphics.fill(sx + 1, sy + 1, sx + 17, sy + 17, 0xFF8B8B8B);
        }
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int x, int y) {
        // The title is cut to 96 pixels so it stops short of the power button at x 110.
        graphics.text(font, font.plainSubstrByWidth(title.getString(), 96), 8, 6, 0xFF404040, false);
        graphics.text(font, Component.translatable("gui.justgashloot.upgrades"), 8, 93, 0xFF404040, false);
        graphics.text(font, playerInventoryTitle, 8, 129, 0xFF404040, false);
    }

    @Override
    protected void extractSlot(GuiGraphicsExtractor graphics, Slot slot, int mouseX, int mouseY) {
        super.extractSlot(graphics, slot, mouseX, mouseY);
        if (slot.index < LootMenu.UPGRADES) count(graphics, slot);
    }

    private void count(GuiGraphicsExtractor graphics, Slot slot) {
        long amount = menu.counts[slot.index];
        // Counts of 0 or 1, and empty slots, get no extra label.
        if (amount <= 1 || !slot.hasItem()) return;
        String count = LootRules.compact(amount);
        // Shrinks text wider than 17 pixels. A 24-pixel string gets scale 17 / 24, about 0.71, and
        // is placed with its right edge at slot.x + 17 and its scaled 8-pixel line ending at
        // slot.y + 16.
        float scale = Math.min(1.0F, 17.0F / font.width(count));
        graphics.pose().pushMatrix();
        graphics.pose().translate(slot.x + 17 - font.width(count) * scale, slot.y + 16 - 8.0F * scale);
        graphics.pose().scale(scale, scale);
        graphics.text(font, count, 0, 0, 0xFFFFFFFF, true);
        graphics.pose().popMatrix();
    }

    @Override
    protected List<Component> getTooltipFromContainerItem(ItemStack stack) {
        List<Component> result = new ArrayList<>(super.getTooltipFromContainerItem(stack));
        if (hoveredSlot != null && hoveredSlot.index < LootMenu.UPGRADES) {
            // Shows the full count in the default locale's format; the delete hint appears only
            // while the key mapping is bound.
            result.add(Component.translatable("gui.justgashloot.count",
                    NumberFormat.getIntegerInstance().format(menu.counts[hoveredSlot.index])));
            if (!LootKeys.DELETE_OUTPUT.isUnbound())
                result.add(Component.translatable("gui.justgashloot.delete_hint",
                        LootKeys.DELETE_OUTPUT.getTranslatedKeyMessage()).withStyle(ChatFormatting.DARK_RED));
        }
        // Slot 40 gets an extra help line while menu.trial is set.
        if (menu.trial && hoveredSlot != null && hoveredSlot.index == 40)
            result.add(Component.translatable("gui.justgashloot.key_help"));
        return result;
    }
}
