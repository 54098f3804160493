/*
 * Sets up the mod on both client and server. It loads the config, registers ten particle types and
 * the tinnitus sound event in the built-in registries, and hooks command registration and an
 * end-of-world-tick callback. The particle types are the same ModParticles objects that the client
 * initializer binds to renderers, so their ids come from here.
 */
package com.lornevan.fabric;

import com.lornevan.DebrisDamageManager;
import com.lornevan.command.ModCommands;
import com.lornevan.config.PhysicsExplosionConfig;
import com.lornevan.init.ModParticles;
import com.lornevan.init.ModSounds;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class PhysicsExplosionFabric implements ModInitializer {

    /**
     * Namespace for every particle id built in registerParticle; for example "shockwave_cloud"
     * becomes physicsexplosion:shockwave_cloud.
     */
    public static final String MOD_ID = "physicsexplosion";

    @Override
    public void onInitialize() {
        // Load config
        PhysicsExplosionConfig.load();

        // Register particle types
        registerParticle("shockwave_cloud",    ModParticles.SHOCKWAVE_CLOUD);
        registerParticle("volumetric_smoke",   ModParticles.VOLUMETRIC_SMOKE);
        registerParticle("fireball_core",      ModParticles.FIREBALL_CORE);
        registerParticle("stylized_smoke",     ModParticles.STYLIZED_SMOKE);
        registerParticle("shockwave_aura",     ModParticles.SHOCKWAVE_AURA);
        registerParticle("vanilla_fireball",   ModParticles.VANILLA_FIREBALL);
        registerParticle("vanilla_smoke",      ModParticles.VANILLA_SMOKE);
        registerParticle("vanilla_white_puff", ModParticles.VANILLA_WHITE_PUFF);
        registerParticle("vanilla_soot",       ModParticles.VANILLA_SOOT);
        registerParticle("vanilla_aura",       ModParticles.VANILLA_AURA);

        // Register concussion sound
        Registry.register(BuiltInRegistries.SOUND_EVENT,
                ModSounds.TINNITUS_ID, ModSounds.TINNITUS);

        // Commands
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Runs whenever Fabric fires the command registration event, so commands are added to
            // the dispatcher passed in each time rather than once at startup.
            ModCommands.register(dispatcher);
        });

        // Server-side debris tick
        ServerTickEvents.END_WORLD_TICK.register(world -> {
            // Fires at the end of each loaded server world's tick, so debris damage is processed
            // separately for every world.
            DebrisDamageManager.tickLevel(world);
        });
    }

    /**
     * Must be called during initialization, before the game freezes its built-in registries, which
     * is why all ten calls happen inside onInitialize.
     */
    private static void registerParticle(String name, SimpleParticleType type) {
        Registry.register(BuiltInRegistries.PARTICLE_TYPE,
                ResourceLocation.fromNamespaceAndPath(MOD_ID, name), type);
    }
}
