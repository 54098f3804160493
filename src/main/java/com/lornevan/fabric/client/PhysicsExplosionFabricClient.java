/*
 * Connects the client side of the mod to rendering and per-frame effects. Each of the ten
 * ModParticles types, which the common initializer registers, gets a provider factory so the
 * client can spawn it. The five vanilla-styled types reuse three of the custom particle classes. A
 * HUD callback draws the concussion overlay every frame at the GUI-scaled window size, and
 * ConcussionClientManager.tick runs at the end of every client tick. Concussion state therefore
 * advances at tick rate while the overlay is drawn at frame rate.
 */
package com.lornevan.fabric.client;

import com.lornevan.client.concussion.ConcussionClientManager;
import com.lornevan.client.concussion.ConcussionOverlayRenderer;
import com.lornevan.client.particle.FireballCoreParticle;
import com.lornevan.client.particle.ShockwaveAuraParticle;
import com.lornevan.client.particle.ShockwaveCloudParticle;
import com.lornevan.client.particle.StylizedSmokeParticle;
import com.lornevan.client.particle.VolumetricSmokeParticle;
import com.lornevan.init.ModParticles;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.client.Minecraft;

public class PhysicsExplosionFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Register particle factories
        ParticleFactoryRegistry.getInstance().register(
                ModParticles.SHOCKWAVE_CLOUD, ShockwaveCloudParticle.Provider::new);
        ParticleFactoryRegistry.getInstance().register(
                ModParticles.VOLUMETRIC_SMOKE, VolumetricSmokeParticle.Provider::new);
        ParticleFactoryRegistry.getInstance().register(
                ModParticles.FIREBALL_CORE, FireballCoreParticle.Provider::new);
        ParticleFactoryRegistry.getInstance().register(
                ModParticles.STYLIZED_SMOKE, StylizedSmokeParticle.Provider::new);
        ParticleFactoryRegistry.getInstance().register(
                ModParticles.SHOCKWAVE_AURA, ShockwaveAuraParticle.Provider::new);

        // Vanilla variants
        ParticleFactoryRegistry.getInstance().register(
                ModParticles.VANILLA_FIREBALL, FireballCoreParticle.Provider::new);
        // VANILLA_SMOKE, VANILLA_WHITE_PUFF and VANILLA_SOOT all map to
        // StylizedSmokeParticle.Provider, so any difference between them comes from how they are
        // spawned or from their own sprites, not from the particle class.
        ParticleFactoryRegistry.getInstance().register(
                ModParticles.VANILLA_SMOKE, StylizedSmokeParticle.Provider::new);
        ParticleFactoryRegistry.getInstance().register(
                ModParticles.VANILLA_WHITE_PUFF, StylizedSmokeParticle.Provider::new);
        ParticleFactoryRegistry.getInstance().register(
                ModParticles.VANILLA_SOOT, StylizedSmokeParticle.Provider::new);
        ParticleFactoryRegistry.getInstance().register(
                ModParticles.VANILLA_AURA, ShockwaveAuraParticle.Provider::new);

        // HUD overlay — concussion effect
        HudRenderCallback.EVENT.register((guiGraphics, tickDelta) -> {
            // Runs on every rendered frame, so the window size is read fresh each time and the
            // overlay follows window resizes and GUI-scale changes.
            Minecraft mc = Minecraft.getInstance();
            // Drawing is skipped while getWindow() returns null, since two values are read from
            // it right after.
            if (mc.getWindow() != null) {
                // tickDelta is passed through so the renderer can interpolate between client
                // ticks.
                ConcussionOverlayRenderer.render(guiGraphics, tickDelta,
                        mc.getWindow().getGuiScaledWidth(),
                        mc.getWindow().getGuiScaledHeight());
            }
        });

        // Advance concussion state every client tick
        ClientTickEvents.END_CLIENT_TICK.register(client -> ConcussionClientManager.tick());
    }
}
