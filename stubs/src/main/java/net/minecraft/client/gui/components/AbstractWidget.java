// Stand-in for Minecraft 1.21.1's AbstractWidget: a box with a message that runs onClick when clicked.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private final int x, y, width, height;
    protected Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public abstract void onClick(double mouseX, double mouseY);

    /**
     * Any button clicks here; the real widget also requires it to be active and visible and the
     * button to be the left one, and plays a click sound.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) {
            return false;
        }
        onClick(mouseX, mouseY);
        return true;
    }

    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.fill(x, y, x + width, y + height, 0xFF6C6C6C);
        guiGraphics.drawCenteredString(null, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
    }
}
