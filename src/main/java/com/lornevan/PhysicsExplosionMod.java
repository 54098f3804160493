/*
 * Holds the mod id string and a constructor that wires this mod into Forge. The constructor
 * registers the particle deferred register, loads the config, adds a common-setup listener and
 * installs the in-game config screen factory, in that order. It then subscribes the instance to
 * the Forge game bus.
 */
package com.lornevan;

import com.lornevan.client.gui.PhysicsExplosionConfigScreen;
import com.lornevan.config.PhysicsExplosionConfig;
import com.lornevan.forge.PhysicsExplosionForge;
import com.mojang.logging.LogUtils;

import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * No longer a loaded @Mod entry point: forge.PhysicsExplosionForge is. MOD_ID stays because
 * ClientExplosionHandler binds to it.
 */
public class PhysicsExplosionMod {
    
    public static final String MOD_ID = "physicsexplosion";
    private static final Logger LOGGER = LogUtils.getLogger();
    
    public PhysicsExplosionMod() {
        // Deferred registers must be attached to the mod bus during construction, before registry
        // events fire, or their particle types are never registered.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        
        // Register deferred registers
        PhysicsExplosionForge.PARTICLE_TYPES.register(modBus);
        
        // Load config
        PhysicsExplosionConfig.load();
        
        // Register mod lifecycle events
        modBus.addListener(this::setup);
        
        // Register GUI config screen
        ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
            () -> new ConfigScreenHandler.ConfigScreenFactory((mc, screen) -> new PhysicsExplosionConfigScreen(screen)));
        
        // Register forge events
        MinecraftForge.EVENT_BUS.register(this);
        
        LOGGER.info("Physics Explosion Mod initialized successfully!");
    }
    
    /**
     * Runs once on the mod bus during common setup and only logs.
     */
    private void setup(final FMLCommonSetupEvent event) {
        // Common setup
        LOGGER.info("Physics Explosion Mod common setup complete.");
    }
}
