/*
 * Client-only mod-bus subscriber that supplies particle providers when the client registers them.
 * The two vanilla explosion types get replacement providers. These delegate to the vanilla
 * huge-explosion classes only while the configured style is VANILLA, and otherwise return null,
 * which the particle engine treats as no particle. The mod's own particle types and the VANILLA_*
 * types are bound to the custom particle classes through their sprite-set providers.
 */
package com.lornevan.client;

import com.lornevan.PhysicsExplosionMod;
import com.lornevan.client.particle.FireballCoreParticle;
import com.lornevan.client.particle.ShockwaveAuraParticle;
import com.lornevan.client.particle.ShockwaveCloudParticle;
import com.lornevan.client.particle.StylizedSmokeParticle;
import com.lornevan.client.particle.VolumetricSmokeParticle;
import com.lornevan.config.PhysicsExplosionConfig;
import com.lornevan.init.ModParticles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.HugeExplosionParticle;
import net.minecraft.client.particle.HugeExplosionSeedParticle;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = PhysicsExplosionMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientExplosionHandler {
    
    @SubscribeEvent
    public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        // Register custom particle providers
        
        // Override vanilla huge explosion particle
        event.registerSpriteSet(ParticleTypes.EXPLOSION, spriteSet -> 
                new ParticleProvider<SimpleParticleType>() {
                    // Built once per registration from the sprite set the event supplies, so
                    // vanilla mode renders with the normal explosion textures.
                    private final ParticleProvider<SimpleParticleType> vanillaProvider =
                            new HugeExplosionParticle.Provider(spriteSet);
                    
                    @Override
                    public Particle createParticle(
                            SimpleParticleType type,
                            ClientLevel level,
                            double x, double y, double z,
                            double xSpeed, double ySpeed, double zSpeed) {
                        // The style is read on every spawn rather than at registration. Switching
                        // from VANILLA to another style therefore suppresses the very next
                        // explosion puff without reloading resources.
                        if (PhysicsExplosionConfig.explosionStyle == PhysicsExplosionConfig.ExplosionStyle.VANILLA) {
                            return vanillaProvider.createParticle(type, level, x, y, z, xSpeed, ySpeed, zSpeed);
                        }
                        
                        // Any non-VANILLA style returns null, so no vanilla puff is added for this
                        // type.
                        return null;
                    }
                });
        
        // Override vanilla huge explosion seed particle
        event.registerSpecial(ParticleTypes.EXPLOSION_EMITTER, 
                new ParticleProvider<SimpleParticleType>() {
                    private final ParticleProvider<SimpleParticleType> vanillaProvider =
                            new HugeExplosionSeedParticle.Provider();
                    
                    @Override
                    public Particle createParticle(
                            SimpleParticleType type,
                            ClientLevel level,
                            double x, double y, double z,
                            double xSpeed, double ySpeed, double zSpeed) {
                        // Same per-spawn check as above. With a non-VANILLA style the emitter is
                        // not created, so none of the puffs it would spawn appear either.
                        if (PhysicsExplosionConfig.explosionStyle == PhysicsExplosionConfig.ExplosionStyle.VANILLA) {
                            return vanillaProvider.createParticle(type, level, x, y, z, xSpeed, ySpeed, zSpeed);
                        }
                        
                        return null;
                    }
                });
        
        // Register custom particles
        event.registerSpriteSet(ModParticles.SHOCKWAVE_CLOUD, ShockwaveCloudParticle.Provider::new);
        // Each Provider constructor takes the sprite set that the game loads for that particle
        // type's id.
        event.registerSpriteSet(ModParticles.VOLUMETRIC_SMOKE, VolumetricSmokeParticle.Provider::new);
        event.registerSpriteSet(ModParticles.FIREBALL_CORE, FireballCoreParticle.Provider::new);
        event.registerSpriteSet(ModParticles.STYLIZED_SMOKE, StylizedSmokeParticle.Provider::new);
        event.registerSpriteSet(ModParticles.SHOCKWAVE_AURA, ShockwaveAuraParticle.Provider::new);
        
        // Register vanilla particle overrides (reusing custom particle classes)
        event.registerSpriteSet(ModParticles.VANILLA_FIREBALL, FireballCoreParticle.Provider::new);
        event.registerSpriteSet(ModParticles.VANILLA_SMOKE, StylizedSmokeParticle.Provider::new);
        // Three distinct smoke types share one particle class, so they differ only in sprite set
        // and in the spawn arguments callers pass.
        event.registerSpriteSet(ModParticles.VANILLA_WHITE_PUFF, StylizedSmokeParticle.Provider::new);
        event.registerSpriteSet(ModParticles.VANILLA_SOOT, StylizedSmokeParticle.Provider::new);
        event.registerSpriteSet(ModParticles.VANILLA_AURA, ShockwaveAuraParticle.Provider::new);
    }
}
