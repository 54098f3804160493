package com.lornevan;

import com.lornevan.client.gui.PhysicsExplosionConfigScreen;
import com.lornevan.config.PhysicsExplosionConfig;
import com.lornevan.init.ModParticles;
import com.mojang.logging.LogUtils;

import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * The id here must stay equal to MOD_ID, because the client subscriber binds to this mod through
 * MOD_ID.
 */
@Mod("physicsexplosion")
public class PhysicsExplosionMod {
    
    public static final String MOD_ID = "physicsexplosion";
    private static final Logger LOGGER = LogUtils.getLogger();
    
    public PhysicsExplosionMod() {
        // Deferred registers and setup listeners go on the mod bus; gameplay events go on the
        // Forge bus below.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        
        // Register deferred registers
        ModParticles.PARTICLE_TYPES.register(modBus);
        
        // Register config
        net.minecraftforge.fml.ModLoadingContext.get().registerConfig(
            net.minecraftforge.fml.config.ModConfig.Type.COMMON,
            PhysicsExplosionConfig.SPEC, "physicsexplosion-common.toml");
        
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
     * This only logs, so the mod needs no common-setup work beyond what the constructor registers.
     */
    private void setup(final FMLCommonSetupEvent event) {
        // Common setup
        LOGGER.info("Physics Explosion Mod common setup complete.");
    }
}
