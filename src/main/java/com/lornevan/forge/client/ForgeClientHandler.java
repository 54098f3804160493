/*
 * Client-only mod-bus subscriber that attaches a provider to every particle type in ModParticles,
 * so the client can build and draw particles when those IDs are spawned. PhysicsExplosionForge
 * registers the types themselves. This handler only adds the factories, so both places must use
 * the same static ModParticles instances.
 */
package com.lornevan.forge.client;

import com.lornevan.client.particle.FireballCoreParticle;
import com.lornevan.client.particle.ShockwaveAuraParticle;
import com.lornevan.client.particle.ShockwaveCloudParticle;
import com.lornevan.client.particle.StylizedSmokeParticle;
import com.lornevan.client.particle.VolumetricSmokeParticle;
import com.lornevan.forge.PhysicsExplosionForge;
import com.lornevan.init.ModParticles;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forge client-side event handler.
 *
 * Particle factories are registered via RegisterParticleProvidersEvent on Forge.
 */
@Mod.EventBusSubscriber(modid = PhysicsExplosionForge.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ForgeClientHandler {

    /**
     * Each registerSpriteSet call gets a sprite set loaded for that type's registry ID, and the
     * provider constructor receives it. A type left out here has no factory on the client.
     */
    @SubscribeEvent
    public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        // Sprite-set based providers for all particle types
        event.registerSpriteSet(ModParticles.SHOCKWAVE_CLOUD,   ShockwaveCloudParticle.Provider::new);
        event.registerSpriteSet(ModParticles.VOLUMETRIC_SMOKE,  VolumetricSmokeParticle.Provider::new);
        event.registerSpriteSet(ModParticles.FIREBALL_CORE,     FireballCoreParticle.Provider::new);
        event.registerSpriteSet(ModParticles.STYLIZED_SMOKE,    StylizedSmokeParticle.Provider::new);
        event.registerSpriteSet(ModParticles.SHOCKWAVE_AURA,    ShockwaveAuraParticle.Provider::new);

        // Vanilla-sprite variants
        event.registerSpriteSet(ModParticles.VANILLA_FIREBALL,   FireballCoreParticle.Provider::new);
        // The vanilla-sprite variants reuse the custom particles' Provider classes, so they share
        // the same particle classes but draw sprites listed under their own IDs. For example,
        // VANILLA_SMOKE, VANILLA_WHITE_PUFF and VANILLA_SOOT all become StylizedSmokeParticle
        // instances.
        event.registerSpriteSet(ModParticles.VANILLA_SMOKE,      StylizedSmokeParticle.Provider::new);
        event.registerSpriteSet(ModParticles.VANILLA_WHITE_PUFF, StylizedSmokeParticle.Provider::new);
        event.registerSpriteSet(ModParticles.VANILLA_SOOT,       StylizedSmokeParticle.Provider::new);
        event.registerSpriteSet(ModParticles.VANILLA_AURA,       ShockwaveAuraParticle.Provider::new);
    }
}
