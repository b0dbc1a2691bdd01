// Stand-in for Minecraft's GuiGraphicsExtractor (not the real code): paints on a BufferedImage and keeps the texts.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;

public class GuiGraphicsExtractor {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    private static final java.awt.Font AWT_FONT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);
    private static boolean noFont;
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<String> texts = new ArrayList<>();
    private List<Component> pending;
    private Font tooltipFont;
    private int tooltipX, tooltipY;

    public GuiGraphicsExtractor(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.setFont(AWT_FONT);
        fill(0, 0, width, height, 0xFF000000);
    }

    public List<String> texts() {
        return texts;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        apply(color);
        graphics.fillRect(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0));
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text, x, y, color, true);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
        if (shadow) paint(text, x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000);
        paint(text, x, y, color);
    }

    public void item(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        String name = stack.getHoverName().getString();
        // The item appears as a square tinted from its hover name's hash, with the name's first
        // letter, not as the item's model.
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF404040 | name.hashCode() & 0x7F7F7F);
        if (!name.isEmpty()) paint(name.substring(0, 1).toUpperCase(Locale.ROOT), x + 5, y + 4, 0xFFFFFFFF);
    }

    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.isEmpty() || stack.getCount() == 1) return;
        String count = String.valueOf(stack.getCount());
        text(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFFFF, true);
    }

    public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) {
        setTooltipForNextFrame(font, stack.getTooltipLines(), x, y);
    }

    public void setTooltipForNextFrame(Font font, List<Component> lines, int x, int y) {
        pending = List.copyOf(lines);
        tooltipFont = font;
        tooltipX = x;
        tooltipY = y;
    }

    public void paintTooltip() {
        if (pending == null || pending.isEmpty()) return;
        List<Component> lines = pending;
        pending = null;
        int width = lines.stream().mapToInt(tooltipFont::width).max().orElse(0), height = lines.size() * 10;
        int x = Math.max(4, Math.min(tooltipX + 12, image.getWidth() - width - 4));
        int y = Math.max(4, Math.min(tooltipY - 12, image.getHeight() - height - 4));
        pose.pushMatrix();
        pose.identity();
        fill(x - 3, y - 3, x + width + 3, y + height + 1, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) text(tooltipFont, lines.get(i), x, y + i * 10, 0xFFFFFFFF, true);
        pose.popMatrix();
    }

    public void savePng(Path path) {
        try {
            if (path.getParent() != null) Files.createDirectories(path.getParent());
            ImageIO.write(image, "png", path.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void apply(int color) {
        graphics.setTransform(new AffineTransform(pose.m00(), pose.m01(), pose.m10(), pose.m11(), pose.m20(), pose.m21()));
        graphics.setColor(new Color(color, true));
    }

    private void paint(String text, int x, int y, int color) {
        apply(color);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == ' ') continue;
            if (!noFont) {
                try {
                    // Each character takes a fixed 6 px cell and is drawn with a monospaced AWT
                    // font, or as a filled box once drawing has failed, rather than with
                    // Minecraft's own glyphs.
                    graphics.drawString(String.valueOf(c), x + i * 6, y + 7);
                    continue;
                } catch (RuntimeException | Error e) {
                    noFont = true;
                }
            }
            graphics.fillRect(x + i * 6, y + 1, 5, 7);
        }
    }
}
