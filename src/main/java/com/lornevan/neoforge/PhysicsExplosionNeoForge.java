/*
 * Loads the mod's config when NeoForge builds this entry class, then queues its particle types and
 * its sound event in deferred registers and attaches both registers to the mod event bus so the
 * entries exist once registry events fire. The static initializer runs before the constructor, so
 * every entry is already queued when `register(modEventBus)` is called. It also supplies the
 * screen used to edit the config from the mod list.
 */
package com.lornevan.neoforge;

import com.lornevan.client.gui.PhysicsExplosionConfigScreen;
import com.lornevan.config.PhysicsExplosionConfig;
import com.lornevan.init.ModParticles;
import com.lornevan.init.ModSounds;
import com.mojang.logging.LogUtils;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

@Mod(PhysicsExplosionNeoForge.MOD_ID)
public class PhysicsExplosionNeoForge {

    public static final String MOD_ID = "physicsexplosion";
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Entries are namespaced by `MOD_ID`, so the first one becomes
     * `physicsexplosion:shockwave_cloud`.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(BuiltInRegistries.PARTICLE_TYPE, MOD_ID);

    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, MOD_ID);

    static {
        // Each supplier returns an existing `ModParticles` field instead of building a new object,
        // so the registered type is the same instance that `NeoForgeClientHandler` later uses as a
        // provider key.
        PARTICLE_TYPES.register("shockwave_cloud", () -> ModParticles.SHOCKWAVE_CLOUD);
        PARTICLE_TYPES.register("volumetric_smoke", () -> ModParticles.VOLUMETRIC_SMOKE);
        PARTICLE_TYPES.register("fireball_core", () -> ModParticles.FIREBALL_CORE);
        PARTICLE_TYPES.register("stylized_smoke", () -> ModParticles.STYLIZED_SMOKE);
        PARTICLE_TYPES.register("shockwave_aura", () -> ModParticles.SHOCKWAVE_AURA);
        PARTICLE_TYPES.register("vanilla_fireball", () -> ModParticles.VANILLA_FIREBALL);
        PARTICLE_TYPES.register("vanilla_smoke", () -> ModParticles.VANILLA_SMOKE);
        PARTICLE_TYPES.register("vanilla_white_puff", () -> ModParticles.VANILLA_WHITE_PUFF);
        PARTICLE_TYPES.register("vanilla_soot", () -> ModParticles.VANILLA_SOOT);
        PARTICLE_TYPES.register("vanilla_aura", () -> ModParticles.VANILLA_AURA);

        // Sound Events
        SOUND_EVENTS.register("tinnitus", () -> ModSounds.TINNITUS);
    }

    /**
     * Config is read first, before any registry or screen setup below.
     */
    public PhysicsExplosionNeoForge(IEventBus modEventBus, ModContainer modContainer) {
        // Load config
        PhysicsExplosionConfig.load();

        // Without attaching to the mod bus, the queued entries are never handed to the game
        // registries and none of these ids would exist.
        PARTICLE_TYPES.register(modEventBus);
        SOUND_EVENTS.register(modEventBus);

        // The factory gets the current screen and passes it to the config screen as its parent.
        modContainer.registerExtensionPoint(IConfigScreenFactory.class,
                (container, screen) -> new PhysicsExplosionConfigScreen(screen));

        LOGGER.info("Physics Explosion NeoForge 1.21.1 initialized!");
    }
}
