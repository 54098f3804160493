/*
 * Server-side game-bus hooks. Explosion detonations are passed to `LorneVanCore` as level, center,
 * radius and affected blocks. `DebrisDamageManager` is advanced after each server level tick, and
 * the mod's commands are added when the command dispatcher is built.
 */
package com.lornevan.neoforge.event;

import com.lornevan.DebrisDamageManager;
import com.lornevan.LorneVanCore;
import com.lornevan.command.ModCommands;
import com.lornevan.neoforge.PhysicsExplosionNeoForge;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Explosion;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Listens for explosion events on the NeoForge event bus.
 */
@EventBusSubscriber(modid = PhysicsExplosionNeoForge.MOD_ID, bus = EventBusSubscriber.Bus.GAME)
public class NeoForgeExplosionHandler {

    /**
     * `LOW` priority makes this run after normal-priority listeners, so it sees the affected-block
     * list after their edits.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        // Detonate fires on both sides; only the server side continues.
        if (event.getLevel().isClientSide())
            return;

        Explosion explosion = event.getExplosion();
        // The list from `getAffectedBlocks()` is the event's own list, which the explosion uses
        // for block removal, so it is passed as is rather than copied.
        LorneVanCore.handleExplosionDetonate(
                event.getLevel(),
                explosion.center(),
                explosion.radius(),
                event.getAffectedBlocks());
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // The pattern match skips client levels and gives the server-typed level the manager
        // needs.
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            DebrisDamageManager.tickLevel(serverLevel);
        }
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        ModCommands.register(event.getDispatcher());
    }

}
