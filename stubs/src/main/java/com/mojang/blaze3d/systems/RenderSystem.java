// Stand-in for Minecraft 1.21.1's RenderSystem: there is no renderer, so these do nothing
// (GuiGraphics always blends).
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static void enableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void disableBlend() {
    }
}
