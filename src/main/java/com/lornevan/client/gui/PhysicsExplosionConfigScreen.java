/*
 * Builds a two-column settings screen whose buttons edit the static fields of
 * PhysicsExplosionConfig directly. Each button's callback first stores the picked value in its
 * field and only then calls save, so the written settings already include the change. The screen
 * keeps the screen that opened it, and both the Done button and onClose save once more and then
 * return to it. Widget positions are computed from the screen width each time init runs, so the
 * layout follows the current window size.
 */
package com.lornevan.client.gui;

import com.lornevan.config.PhysicsExplosionConfig;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/**
 * Configuration screen for the explosion settings.
 * Uses vanilla cycle buttons in two columns; every change is saved immediately.
 */
public class PhysicsExplosionConfigScreen extends Screen {
    /**
     * The screen that was showing before this one, restored when this screen is left through Done
     * or onClose.
     */
    private final Screen lastScreen;

    public PhysicsExplosionConfigScreen(Screen lastScreen) {
        super(Component.translatable("gui.physicsexplosion.title"));
        this.lastScreen = lastScreen;
    }

    @Override
    protected void init() {
        // Columns are 150 wide: the left one runs from centerX-155 to centerX-5 and the right from
        // centerX+5 to centerX+155, leaving a 10-pixel gap centred on the screen; at width 400
        // that gives 45..195 and 205..355.
        int centerX = this.width / 2;
        int leftX = centerX - 155;
        int rightX = centerX + 5;
        int buttonWidth = 150;
        int buttonHeight = 20;
        // Rows sit 24 pixels apart from y=32, so the sixth row (gap*5) is at y=152 and the Done
        // button at 32+144+6=182.
        int startY = 32;
        int gap = 24;

        // --- LEFT COLUMN ---
        // Explosion Style (Cycle Button)
        this.addRenderableWidget(CycleButton.builder((PhysicsExplosionConfig.ExplosionStyle style) -> Component.translatable("gui.physicsexplosion.style." + style.name().toLowerCase()))
                .withValues(PhysicsExplosionConfig.ExplosionStyle.values())
                .withInitialValue(PhysicsExplosionConfig.explosionStyle)
                .create(leftX, startY, buttonWidth, buttonHeight, Component.translatable("gui.physicsexplosion.style"), (button, value) -> {
                    // The enum constant chosen by cycling is stored before save, so the written
                    // config already holds it; the button label comes from the lowercased constant
                    // name added to the translation key.
                    PhysicsExplosionConfig.explosionStyle = value;
                    PhysicsExplosionConfig.save();
                }));

        // Block Conversion (Toggle)
        this.addRenderableWidget(CycleButton.onOffBuilder(PhysicsExplosionConfig.blockConversion)
                .create(leftX, startY + gap, buttonWidth, buttonHeight, 
                        Component.translatable("gui.physicsexplosion.block_conversion"), (button, value) -> {
                    // Each toggle is built from the field's current value, so its label matches
                    // the stored setting whenever init runs.
                    PhysicsExplosionConfig.blockConversion = value;
                    PhysicsExplosionConfig.save();
                }));

        // Shockwave Push (Toggle)
        this.addRenderableWidget(CycleButton.onOffBuilder(PhysicsExplosionConfig.shockwavePushEntities)
                .create(leftX, startY + gap * 2, buttonWidth, buttonHeight, 
                        Component.translatable("gui.physicsexplosion.shockwave"), (button, value) -> {
                    PhysicsExplosionConfig.shockwavePushEntities = value;
                    PhysicsExplosionConfig.save();
                }));

        // Debris Kinetic Damage (Toggle)
        this.addRenderableWidget(CycleButton.onOffBuilder(PhysicsExplosionConfig.debrisKineticDamage)
                .create(leftX, startY + gap * 3, buttonWidth, buttonHeight, 
                        Component.translatable("gui.physicsexplosion.debris_damage"), (button, value) -> {
                    PhysicsExplosionConfig.debrisKineticDamage = value;
                    PhysicsExplosionConfig.save();
                }));

        // Fragile Block Shatter (Toggle)
        this.addRenderableWidget(CycleButton.onOffBuilder(PhysicsExplosionConfig.fragileBlockShatter)
                .create(leftX, startY + gap * 4, buttonWidth, buttonHeight, 
                        Component.translatable("gui.physicsexplosion.fragile_shatter"), (button, value) -> {
                    PhysicsExplosionConfig.fragileBlockShatter = value;
                    PhysicsExplosionConfig.save();
                }));

        // Concussion Screen Effects (Toggle)
        this.addRenderableWidget(CycleButton.onOffBuilder(PhysicsExplosionConfig.concussionEffect)
                .create(leftX, startY + gap * 5, buttonWidth, buttonHeight, 
                        Component.translatable("gui.physicsexplosion.concussion"), (button, value) -> {
                    // Turning this off makes ConcussionClientManager.tick zero its intensity and
                    // timer on its next call, and trigger and onExplosionAt then return early, so
                    // the overlay and heartbeat stop.
                    PhysicsExplosionConfig.concussionEffect = value;
                    PhysicsExplosionConfig.save();
                }));

        // --- RIGHT COLUMN ---
        // Custom Smoke VFX Particles (Toggle)
        this.addRenderableWidget(CycleButton.onOffBuilder(PhysicsExplosionConfig.customSmokeParticles)
                .create(rightX, startY, buttonWidth, buttonHeight, 
                        Component.translatable("gui.physicsexplosion.custom_vfx"), (button, value) -> {
                    PhysicsExplosionConfig.customSmokeParticles = value;
                    PhysicsExplosionConfig.save();
                }));

        // Exclude Foliage (Toggle)
        this.addRenderableWidget(CycleButton.onOffBuilder(PhysicsExplosionConfig.excludePlantsAndFoliage)
                .create(rightX, startY + gap, buttonWidth, buttonHeight, 
                        Component.translatable("gui.physicsexplosion.exclude_foliage"), (button, value) -> {
                    PhysicsExplosionConfig.excludePlantsAndFoliage = value;
                    PhysicsExplosionConfig.save();
                }));

        // Shockwave Deflect Projectiles (Toggle)
        this.addRenderableWidget(CycleButton.onOffBuilder(PhysicsExplosionConfig.shockwaveDeflectProjectiles)
                .create(rightX, startY + gap * 2, buttonWidth, buttonHeight, 
                        Component.translatable("gui.physicsexplosion.deflect_projectiles"), (button, value) -> {
                    PhysicsExplosionConfig.shockwaveDeflectProjectiles = value;
                    PhysicsExplosionConfig.save();
                }));

        // Shatter Glass (Toggle)
        this.addRenderableWidget(CycleButton.onOffBuilder(PhysicsExplosionConfig.shatterGlass)
                .create(rightX, startY + gap * 3, buttonWidth, buttonHeight, 
                        Component.translatable("gui.physicsexplosion.shatter_glass"), (button, value) -> {
                    PhysicsExplosionConfig.shatterGlass = value;
                    PhysicsExplosionConfig.save();
                }));

        // Shatter Torches & Lanterns (Toggle)
        this.addRenderableWidget(CycleButton.onOffBuilder(PhysicsExplosionConfig.shatterTorchesAndLanterns)
                .create(rightX, startY + gap * 4, buttonWidth, buttonHeight, 
                        Component.translatable("gui.physicsexplosion.shatter_torches"), (button, value) -> {
                    PhysicsExplosionConfig.shatterTorchesAndLanterns = value;
                    PhysicsExplosionConfig.save();
                }));

        // Exclude Containers (Toggle)
        this.addRenderableWidget(CycleButton.onOffBuilder(PhysicsExplosionConfig.excludeContainers)
                .create(rightX, startY + gap * 5, buttonWidth, buttonHeight, 
                        Component.translatable("gui.physicsexplosion.exclude_containers"), (button, value) -> {
                    // The field and the save call are the only two steps; no other state on this
                    // screen changes.
                    PhysicsExplosionConfig.excludeContainers = value;
                    PhysicsExplosionConfig.save();
                }));

        // --- BOTTOM BUTTON ---
        this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> {
            // Saves once more before leaving, so the config file matches the fields even if no
            // button was pressed.
            PhysicsExplosionConfig.save();
            // Going back needs the client reference; if it is null the settings are still saved
            // but the screen is not switched.
            if (this.minecraft != null) {
                this.minecraft.setScreen(this.lastScreen);
            }
        }).bounds(centerX - 100, startY + gap * 6 + 6, 200, 20).build());
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Order matters here: the background goes down first, then the title, then super.render
        // draws the widgets over both.
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        
        // Draw title using standard vanilla styles
        guiGraphics.drawCenteredString(this.font, this.title, this.width / 2, 16, 0xFFFFFF);
        
        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        // Uses the same save-then-return steps as the Done button, so closing the screen without
        // Done also saves and goes back to lastScreen.
        PhysicsExplosionConfig.save();
        if (this.minecraft != null) {
            this.minecraft.setScreen(lastScreen);
        }
    }
}
