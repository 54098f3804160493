// Stand-in for Minecraft 1.21.1's Font: GuiGraphics records text instead of drawing glyphs.
package net.minecraft.client.gui;

public class Font {
}
