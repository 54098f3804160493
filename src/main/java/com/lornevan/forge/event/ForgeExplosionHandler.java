/*
 * Game-bus subscriber that passes server-side explosions to LorneVanCore, ticks
 * DebrisDamageManager once per server level tick and registers the mod's commands. No state is
 * kept here; each handler forwards event data straight on.
 */
package com.lornevan.forge.event;

import com.lornevan.DebrisDamageManager;
import com.lornevan.LorneVanCore;
import com.lornevan.command.ModCommands;
import com.lornevan.forge.PhysicsExplosionForge;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Explosion;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forge server-side event handler for explosion physics.
 * Explosion handling is delegated to LorneVanCore.
 */
@Mod.EventBusSubscriber(modid = PhysicsExplosionForge.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ForgeExplosionHandler {

    /**
     * LOW priority lets handlers at normal or higher priority change the affected-block list
     * first, so LorneVanCore receives their edits.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        // Explosion physics runs only on the logical server; client levels return here.
        if (event.getLevel().isClientSide()) return;
        Explosion explosion = event.getExplosion();
        LorneVanCore.handleExplosionDetonate(
                event.getLevel(),
                explosion.center(),
                explosion.radius(),
                event.getAffectedBlocks()
        );
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // LevelTickEvent fires in both the START and END phases, so filtering to END runs debris
        // damage once per tick, after the level has updated.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.level instanceof ServerLevel serverLevel) {
            DebrisDamageManager.tickLevel(serverLevel);
        }
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        ModCommands.register(event.getDispatcher());
    }
}
