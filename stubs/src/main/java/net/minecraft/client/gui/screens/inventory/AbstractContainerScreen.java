// Stand-in for Minecraft's AbstractContainerScreen (not the real code): slots, slot clicks and keys of a menu screen.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected final T menu;
    protected final Component playerInventoryTitle = Component.translatable("container.inventory");
    protected int imageWidth, imageHeight, leftPos, topPos, inventoryLabelY;
    protected Slot hoveredSlot;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title, int imageWidth, int imageHeight) {
        super(title);
        this.menu = menu;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.inventoryLabelY = imageHeight - 94;
    }

    @Override
    public T getMenu() {
        return menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void tick() {
        super.tick();
        containerTick();
    }

    protected void containerTick() {
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partial) {
        super.extractRenderState(graphics, mouseX, mouseY, partial);
        hoveredSlot = findSlot(mouseX, mouseY);
        graphics.pose().pushMatrix();
        graphics.pose().translate(leftPos, topPos);
        for (Slot slot : menu.slots) {
            extractSlot(graphics, slot, mouseX, mouseY);
            if (slot == hoveredSlot) graphics.fill(slot.x, slot.y, slot.x + 16, slot.y + 16, 0x80FFFFFF);
        }
        extractLabels(graphics, mouseX, mouseY);
        graphics.pose().popMatrix();
        ItemStack carried = menu.getCarried();
        if (!carried.isEmpty()) {
            graphics.item(carried, mouseX - 8, mouseY - 8);
            graphics.itemDecorations(font, carried, mouseX - 8, mouseY - 8);
        } else if (hoveredSlot != null && hoveredSlot.hasItem()) {
            graphics.setTooltipForNextFrame(font, getTooltipFromContainerItem(hoveredSlot.getItem()), mouseX, mouseY);
        }
    }

    protected void extractSlot(GuiGraphicsExtractor graphics, Slot slot, int mouseX, int mouseY) {
        graphics.item(slot.getItem(), slot.x, slot.y);
        graphics.itemDecorations(font, slot.getItem(), slot.x, slot.y);
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        graphics.text(font, title, 8, 6, 0xFF404040, false);
        graphics.text(font, playerInventoryTitle, 8, inventoryLabelY, 0xFF404040, false);
    }

    protected List<Component> getTooltipFromContainerItem(ItemStack stack) {
        return stack.getTooltipLines();
    }

    protected boolean isHovering(int x, int y, int width, int height, double mouseX, double mouseY) {
        double px = mouseX - leftPos, py = mouseY - topPos;
        return px >= x - 1 && px < x + width + 1 && py >= y - 1 && py < y + height + 1;
    }

    private Slot findSlot(double mouseX, double mouseY) {
        for (Slot slot : menu.slots)
            if (isHovering(slot.x, slot.y, 16, 16, mouseX, mouseY)) return slot;
        return null;
    }

    @Override
    public void mouseMoved(double mouseX, double mouseY) {
        hoveredSlot = findSlot(mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Unlike Minecraft, no drag-splitting across several slots is tracked here: each press is
        // sent at once as a single click.
        if (super.mouseClicked(event, doubleClick)) return true;
        Slot slot = findSlot(event.x(), event.y());
        boolean outside = event.x() < leftPos || event.y() < topPos
                || event.x() >= leftPos + imageWidth || event.y() >= topPos + imageHeight;
        if (slot == null && !outside) return false;
        int id = slot != null ? slot.index : -999, button = event.button();
        if (button == 2) click(id, button, ContainerInput.CLONE);
        else if (doubleClick && button == 0 && slot != null && menu.canTakeItemForPickAll(ItemStack.EMPTY, slot))
            click(id, button, ContainerInput.PICKUP_ALL);
        else click(id, button, event.hasShiftDown() && slot != null ? ContainerInput.QUICK_MOVE : ContainerInput.PICKUP);
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (super.keyPressed(event)) return true;
        int key = event.key();
        // The close key is fixed to E here, where Minecraft checks the configurable inventory key
        // binding.
        if (key == GLFW.GLFW_KEY_E) {
            onClose();
            return true;
        }
        if (hoveredSlot == null) return false;
        // Keys 1 to 9 and F are fixed here, where Minecraft uses the hotbar and swap-offhand key
        // bindings; 40 is the offhand button.
        if (menu.getCarried().isEmpty() && (key == GLFW.GLFW_KEY_F || key >= GLFW.GLFW_KEY_1 && key <= GLFW.GLFW_KEY_9)) {
            click(hoveredSlot.index, key == GLFW.GLFW_KEY_F ? 40 : key - GLFW.GLFW_KEY_1, ContainerInput.SWAP);
            return true;
        }
        if (key == GLFW.GLFW_KEY_Q && hoveredSlot.hasItem()) {
            click(hoveredSlot.index, event.hasControlDown() ? 1 : 0, ContainerInput.THROW);
            return true;
        }
        return false;
    }

    private void click(int slot, int button, ContainerInput input) {
        // Every click goes straight to the game mode, with no overridable slot-click step like the
        // one Minecraft gives subclasses.
        minecraft.gameMode.handleContainerInput(menu.containerId, slot, button, input, minecraft.player);
    }

    @Override
    public void onClose() {
        minecraft.player.closeContainer();
        super.onClose();
    }
}
