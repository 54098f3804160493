package com.lornevan.client.concussion;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.RandomSource;

public class ConcussionOverlayRenderer {
    private static final RandomSource RANDOM = RandomSource.create();

    public static void render(GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight) {
        float intensity = ConcussionClientManager.getIntensity();
        // Uses the same cutoff as ConcussionClientManager.isActive.
        if (intensity <= 0.001f) return;

        // Blending is required for the alpha fills below. It is disabled again at the end.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // Time-based pulse modulating the overlay strength
        long time = System.currentTimeMillis();
        // The phase stays in [0, π), so the sine is never negative. The cycle repeats about every
        // 483 ms.
        double beatPhase = (time * 0.0065) % Math.PI;
        float beatWave = (float) Math.sin(beatPhase);
        // Sharpen the sine wave into a short heartbeat-like peak
        float heartbeatPulse = (float) Math.pow(beatWave, 6.0) * 0.45f + 0.55f;

        float currentIntensity = intensity * heartbeatPulse;

        // White screen flash at high intensity
        if (intensity > 0.7f) {
            // Maps intensity 0.7..1.0 to 0..1. For example, 0.85 gives 0.5, which is alpha 75.
            float flashAlpha = (intensity - 0.7f) / 0.3f;
            int alphaInt = (int) (flashAlpha * 150.0f);
            // Alpha goes in the top byte of the ARGB color.
            int flashColor = (alphaInt << 24) | 0xFFFDF0;
            guiGraphics.fill(0, 0, screenWidth, screenHeight, flashColor);
        }

        // Tunnel vision vignette (dark borders closing in as intensity peaks)
        int borderThicknessH = (int) (screenWidth * (0.10f + currentIntensity * 0.18f));
        int borderThicknessV = (int) (screenHeight * (0.10f + currentIntensity * 0.18f));

        int vignetteAlpha = Math.min(245, (int) (currentIntensity * 210.0f));
        int redTintAlpha = Math.min(190, (int) (currentIntensity * 140.0f));

        // Dark gradient border overlays
        guiGraphics.fillGradient(0, 0, screenWidth, borderThicknessV, vignetteAlpha << 24, 0); // Top
        guiGraphics.fillGradient(0, screenHeight - borderThicknessV, screenWidth, screenHeight, 0, vignetteAlpha << 24); // Bottom
        fillGradientSideways(guiGraphics, 0, 0, borderThicknessH, screenHeight, vignetteAlpha << 24, 0); // Left
        fillGradientSideways(guiGraphics, screenWidth - borderThicknessH, 0, screenWidth, screenHeight, 0, vignetteAlpha << 24); // Right

        // Red border overlay layers
        if (redTintAlpha > 0) {
            int redBorderH = (int) (borderThicknessH * 0.85f);
            int redBorderV = (int) (borderThicknessV * 0.85f);
            int redColor = (redTintAlpha << 24) | 0x880000; // Deep crimson

            // 0x880000 has zero alpha, so each red band fades to transparent toward the centre.
            guiGraphics.fillGradient(0, 0, screenWidth, redBorderV, redColor, 0x880000);
            guiGraphics.fillGradient(0, screenHeight - redBorderV, screenWidth, screenHeight, 0x880000, redColor);
            fillGradientSideways(guiGraphics, 0, 0, redBorderH, screenHeight, redColor, 0x880000);
            fillGradientSideways(guiGraphics, screenWidth - redBorderH, 0, screenWidth, screenHeight, 0x880000, redColor);
        }

        // Dark red full-screen tint during heavy intensity
        if (currentIntensity > 0.35f) {
            // At most (1 - 0.35) * 50 = 32, which keeps the tint faint.
            int centerTint = (int) ((currentIntensity - 0.35f) * 50.0f);
            int centerColor = (centerTint << 24) | 0x1A0000;
            guiGraphics.fill(0, 0, screenWidth, screenHeight, centerColor);
        }

        RenderSystem.disableBlend();
    }

    /**
     * fillGradient fades from top to bottom only, so a left-to-right fade is drawn one column at a
     * time, each channel of the ARGB colour interpolated.
     */
    private static void fillGradientSideways(GuiGraphics guiGraphics, int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        for (int x = x1; x < x2; x++) {
            float t = (x - x1 + 0.5f) / (x2 - x1);
            int color = 0;
            for (int shift = 0; shift < 32; shift += 8) {
                int from = colorFrom >>> shift & 0xFF;
                int to = colorTo >>> shift & 0xFF;
                color |= Math.round(from + (to - from) * t) << shift;
            }
            guiGraphics.fill(x, y1, x + 1, y2, color);
        }
    }
}
