/*
 * During client particle-provider registration on the mod bus, links each mod particle type to a
 * provider factory that receives the sprite set loaded for that type. The five custom types each
 * get their own particle class. The five `vanilla_` types reuse three of those classes, so they
 * share rendering code but keep separate type ids and sprite sets. The keys are the same
 * `ModParticles` instances queued for registration in `PhysicsExplosionNeoForge`.
 */
package com.lornevan.neoforge.client;

import com.lornevan.client.particle.FireballCoreParticle;
import com.lornevan.client.particle.ShockwaveAuraParticle;
import com.lornevan.client.particle.ShockwaveCloudParticle;
import com.lornevan.client.particle.StylizedSmokeParticle;
import com.lornevan.client.particle.VolumetricSmokeParticle;
import com.lornevan.init.ModParticles;
import com.lornevan.neoforge.PhysicsExplosionNeoForge;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

/**
 * Registers particle providers for NeoForge client.
 */
@EventBusSubscriber(modid = PhysicsExplosionNeoForge.MOD_ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class NeoForgeClientHandler {

    @SubscribeEvent
    public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        // `registerSpriteSet` hands the sprites loaded for the type to the provider constructor,
        // so the provider can pick textures from them when it creates particles.
        event.registerSpriteSet(ModParticles.SHOCKWAVE_CLOUD, ShockwaveCloudParticle.Provider::new);
        event.registerSpriteSet(ModParticles.VOLUMETRIC_SMOKE, VolumetricSmokeParticle.Provider::new);
        event.registerSpriteSet(ModParticles.FIREBALL_CORE, FireballCoreParticle.Provider::new);
        event.registerSpriteSet(ModParticles.STYLIZED_SMOKE, StylizedSmokeParticle.Provider::new);
        event.registerSpriteSet(ModParticles.SHOCKWAVE_AURA, ShockwaveAuraParticle.Provider::new);

        // Vanilla replacement particles — same renderers, custom particle types
        event.registerSpriteSet(ModParticles.VANILLA_FIREBALL, FireballCoreParticle.Provider::new);
        // Three types share `StylizedSmokeParticle.Provider`; since the class is the same, they
        // differ only by type id and the sprite set loaded for it.
        event.registerSpriteSet(ModParticles.VANILLA_SMOKE, StylizedSmokeParticle.Provider::new);
        event.registerSpriteSet(ModParticles.VANILLA_WHITE_PUFF, StylizedSmokeParticle.Provider::new);
        event.registerSpriteSet(ModParticles.VANILLA_SOOT, StylizedSmokeParticle.Provider::new);
        event.registerSpriteSet(ModParticles.VANILLA_AURA, ShockwaveAuraParticle.Provider::new);
    }
}
