package com.lornevan.forge;

import com.lornevan.client.gui.PhysicsExplosionConfigScreen;
import com.lornevan.config.PhysicsExplosionConfig;
import com.lornevan.init.ModParticles;
import com.lornevan.init.ModSounds;
import com.mojang.logging.LogUtils;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;

import org.slf4j.Logger;

/**
 * Main Forge entry point for Physics Explosion mod.
 *
 * All particle types are REGISTERED here (server + client both need the same IDs).
 * Particle FACTORIES are registered in ForgeClientHandler.
 *
 * Config is loaded at mod init and a config screen is registered.
 */
@Mod(PhysicsExplosionForge.MOD_ID)
public class PhysicsExplosionForge {
    /**
     * This ID is the namespace for every registered particle and sound. ModSounds repeats it as a
     * literal, so the two must stay equal.
     */
    public static final String MOD_ID = "physicsexplosion";
    private static final Logger LOGGER = LogUtils.getLogger();

    // Particle type registry: runs on both server and client.
    // Factories are registered separately in ForgeClientHandler (client only).
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, MOD_ID);
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, MOD_ID);

    // Register all particle types (IDs must match server and client, both load ModParticles)
    static {
        // Each supplier returns the single instance built in ModParticles, so the registered
        // object is the same one the client providers are bound to. Every type listed here needs a
        // provider in ForgeClientHandler.
        PARTICLE_TYPES.register("shockwave_cloud",    () -> ModParticles.SHOCKWAVE_CLOUD);
        PARTICLE_TYPES.register("volumetric_smoke",   () -> ModParticles.VOLUMETRIC_SMOKE);
        PARTICLE_TYPES.register("fireball_core",      () -> ModParticles.FIREBALL_CORE);
        PARTICLE_TYPES.register("stylized_smoke",     () -> ModParticles.STYLIZED_SMOKE);
        PARTICLE_TYPES.register("shockwave_aura",     () -> ModParticles.SHOCKWAVE_AURA);
        PARTICLE_TYPES.register("vanilla_fireball",   () -> ModParticles.VANILLA_FIREBALL);
        PARTICLE_TYPES.register("vanilla_smoke",      () -> ModParticles.VANILLA_SMOKE);
        PARTICLE_TYPES.register("vanilla_white_puff", () -> ModParticles.VANILLA_WHITE_PUFF);
        PARTICLE_TYPES.register("vanilla_soot",       () -> ModParticles.VANILLA_SOOT);
        PARTICLE_TYPES.register("vanilla_aura",       () -> ModParticles.VANILLA_AURA);
        // The name must equal the path of ModSounds.TINNITUS_ID, because the SoundEvent carries
        // its own location.
        SOUND_EVENTS.register("tinnitus", () -> ModSounds.TINNITUS);
    }

    /**
     * The static block has already queued all entries by the time this runs, so attaching the
     * registers below picks them up.
     */
    public PhysicsExplosionForge() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Load config
        PhysicsExplosionConfig.load();

        // Register particle types (registration events)
        PARTICLE_TYPES.register(modBus);
        // Both registers must go on the mod bus, not the game bus, or their registry events never
        // reach them.
        SOUND_EVENTS.register(modBus);

        // Register config screen so players can configure mod in game.
        ModLoadingContext.get().registerExtensionPoint(
                ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory(
                        (mc, parent) -> new PhysicsExplosionConfigScreen(parent))
        );

        // Register Forge event handler on the game event bus
        MinecraftForge.EVENT_BUS.register(this);

        LOGGER.info("Physics Explosion Forge 1.21.1 initialized!");
    }
}
