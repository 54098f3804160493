// Stand-in for Minecraft 1.21.1's GuiGraphics: fills and vertical gradients are blended into an image
// of the window's GUI size; text is recorded, not drawn.
package net.minecraft.client.gui;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final BufferedImage image;
    public final List<String> texts = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public int guiWidth() {
        return image.getWidth();
    }

    public int guiHeight() {
        return image.getHeight();
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        fillGradient(x1, y1, x2, y2, color, color);
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        for (int y = Math.max(0, Math.min(y1, y2)); y < Math.min(guiHeight(), Math.max(y1, y2)); y++) {
            float t = (y - Math.min(y1, y2) + 0.5F) / Math.abs(y2 - y1);
            int color = 0;
            for (int shift = 0; shift < 32; shift += 8) {
                int from = colorFrom >>> shift & 0xFF, to = colorTo >>> shift & 0xFF;
                color |= Math.round(from + (to - from) * t) << shift;
            }
            for (int x = Math.max(0, Math.min(x1, x2)); x < Math.min(guiWidth(), Math.max(x1, x2)); x++) {
                image.setRGB(x, y, blend(image.getRGB(x, y), color));
            }
        }
    }

    private static int blend(int dst, int src) {
        float a = (src >>> 24) / 255F, da = (dst >>> 24) / 255F, oa = a + da * (1 - a);
        if (oa == 0) {
            return 0;
        }
        int color = Math.round(oa * 255) << 24;
        for (int shift = 0; shift < 24; shift += 8) {
            float c = ((src >> shift & 0xFF) * a + (dst >> shift & 0xFF) * da * (1 - a)) / oa;
            color |= Math.round(c) << shift;
        }
        return color;
    }

    /**
     * This records only the string; position, font and color are ignored, where the real method
     * draws the text centered on x.
     */
    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        texts.add(text.getString());
    }
}
