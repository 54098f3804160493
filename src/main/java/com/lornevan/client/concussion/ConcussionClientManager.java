package com.lornevan.client.concussion;

import com.lornevan.config.PhysicsExplosionConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/**
 * Overlay state shared by all callers. An explosion raises intensity, and each tick lowers it as
 * timer / maxDuration.
 */
public class ConcussionClientManager {
    private static float intensity = 0.0f;
    private static int timer = 0;
    private static int maxDuration = 140;
    private static int soundTimer = 0;
    private static long lastExplosionTime = 0;

    public static float getIntensity() {
        return intensity;
    }

    public static boolean isActive() {
        return intensity > 0.001f;
    }

    /**
     * Called when an explosion occurs at specific world coordinates.
     */
    public static void onExplosionAt(Vec3 explosionPos, float radius) {
        if (!PhysicsExplosionConfig.concussionEffect) return;
        
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return;

        long now = System.currentTimeMillis();
        // The timestamp is recorded before the distance check, so even an out-of-range blast
        // starts a new 60 ms window.
        if (now - lastExplosionTime < 60) return; // anti-spam throttling
        lastExplosionTime = now;

        double dist = player.position().distanceTo(explosionPos);
        // For example, radius 4 with a multiplier of 3 gives 12 blocks. The 6-block floor still
        // lets small blasts reach a nearby player.
        double maxDist = Math.max(radius * PhysicsExplosionConfig.concussionDistanceMultiplier, 6.0);

        if (dist > maxDist) return; // Player too far away

        // Linear falloff: 1 at the centre and 0 at maxDist. A player 3 blocks from the centre with
        // maxDist 12 gets 0.75.
        float factor = (float) Math.max(0.0, 1.0 - (dist / maxDist));
        if (factor <= 0.04f) return; // Barely felt

        // Calculate visual duration in ticks
        int durationTicks = (int) (PhysicsExplosionConfig.concussionDurationSeconds * 20.0 * factor);
        // For example, 7 seconds * 20 * 0.75 gives 105 ticks.
        if (durationTicks < 30) durationTicks = 30; // Minimum 1.5 second visual presence

        trigger(factor, durationTicks);
    }

    /**
     * Programmatically trigger or intensify the overlay effects.
     */
    public static void trigger(float newIntensity, int durationTicks) {
        if (!PhysicsExplosionConfig.concussionEffect) return;

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return;

        // Intensify current working variables
        intensity = Math.min(1.0f, Math.max(intensity, newIntensity));
        // maxDuration only grows while an effect is running and returns to 140 when it ends. From
        // the next tick, intensity is recomputed from timer / maxDuration and replaces the value
        // set here. For example, timer 105 gives 104/140 ≈ 0.74.
        maxDuration = Math.max(maxDuration, durationTicks);
        timer = Math.max(timer, durationTicks);
        soundTimer = 0; // Synchronize heartbeat immediately on blast

        // Volume emphasis of heartbeat upon impact
        float vol = Math.min(1.0f, intensity * 1.3f);
        // The impact beat is 1.4 times louder than the regular beats, so its volume can reach 1.4.
        player.playSound(SoundEvents.WARDEN_HEARTBEAT, vol * 1.4f, 1.05f);
    }

    /**
     * Client tick driver to handle timing, heartbeat sound, and decay.
     */
    public static void tick() {
        if (!PhysicsExplosionConfig.concussionEffect) {
            intensity = 0.0f;
            timer = 0;
            return;
        }

        if (timer > 0) {
            timer--;
            // maxDuration starts at 140 and never drops below it, so this division never divides
            // by zero.
            intensity = (float) timer / maxDuration;

            // Heartbeat pulsation using the warden heartbeat sound
            if (intensity > 0.12f) {
                soundTimer++;
                // Pulse frequency gets slightly slower as intensity drops off
                int beatInterval = (int) (24.0f - (intensity * 8.0f));
                // Intensity 1.0 gives a 16-tick interval. At 0.13 the interval is 22 ticks.
                if (soundTimer >= beatInterval) {
                    soundTimer = 0;
                    Minecraft mc = Minecraft.getInstance();
                    if (mc.player != null) {
                        float beatVol = Math.min(1.0f, intensity * 1.3f);
                        float beatPitch = 0.95f + (intensity * 0.15f);
                        mc.player.playSound(SoundEvents.WARDEN_HEARTBEAT, beatVol, beatPitch);
                    }
                }
            }
        } else {
            // Restore the defaults so the next blast is scaled against 140 again.
            intensity = 0.0f;
            maxDuration = 140;
            soundTimer = 0;
        }
    }

    /**
     * Programmatic camera tilt/shake based on current blast effects.
     * Adds offsets to the pitch, yaw and roll entries of the given angles array.
     */
    public static void getCameraShake(float partialTick, float[] angles) {
        // angles must hold at least 3 entries: pitch, yaw, roll.
        if (intensity <= 0.01f) return;

        // Random multi-directional tilt, reseeded every 40 ms
        RandomSource random = RandomSource.create(System.currentTimeMillis() / 40L);
        // The quadratic term makes shake fade faster than the overlay. At intensity 1 the roll
        // range is ±1.5 and the pitch and yaw ranges are ±0.75. At 0.5 the shake is a quarter of
        // that.
        float shakeAmount = intensity * intensity * 2.5f;
        
        float roll = (random.nextFloat() - 0.5f) * shakeAmount * 1.2f;
        float pitch = (random.nextFloat() - 0.5f) * shakeAmount * 0.6f;
        float yaw = (random.nextFloat() - 0.5f) * shakeAmount * 0.6f;

        angles[0] += pitch;
        angles[1] += yaw;
        angles[2] += roll;
    }
}
