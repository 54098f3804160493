/*
 * Lets falling-block debris hurt living entities it flies through. trackDebris records a piece in
 * a shared concurrent map keyed by UUID, and tickLevel, called with a server level, walks that
 * map, ages each tracker and sweeps a box along the piece's velocity for victims. Each victim
 * takes speed-scaled damage at most once per piece, is pushed along the flight path and gets sound
 * and particles. Fast debris, or debris that has struck a second victim, is discarded. Trackers
 * are dropped when the entity is gone, has landed, has passed 140 counted ticks or has shattered,
 * and clear empties them all.
 */
package com.lornevan;

import com.lornevan.config.PhysicsExplosionConfig;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class DebrisDamageManager {
    /**
     * The weak reference does not keep the entity from being collected. hitEntities holds the
     * UUIDs already struck by this piece, and ticksAlive counts only the ticks run in the piece's
     * own level.
     */
    private static class DebrisTracker {
        final WeakReference<FallingBlockEntity> entityRef;
        final UUID entityUuid;
        final Set<UUID> hitEntities = new HashSet<>();
        int ticksAlive = 0;

        DebrisTracker(FallingBlockEntity entity) {
            this.entityRef = new WeakReference<>(entity);
            this.entityUuid = entity.getUUID();
        }
    }

    /**
     * The concurrent map's iterator allows removal during the walk. Tracking the same entity again
     * replaces its tracker, which resets its age and its hit list.
     */
    private static final Map<UUID, DebrisTracker> TRACKED_DEBRIS = new ConcurrentHashMap<>();

    public static void trackDebris(FallingBlockEntity fallingBlock) {
        if (fallingBlock == null || !PhysicsExplosionConfig.debrisKineticDamage) return;
        TRACKED_DEBRIS.put(fallingBlock.getUUID(), new DebrisTracker(fallingBlock));
    }

    public static void tickLevel(ServerLevel level) {
        if (TRACKED_DEBRIS.isEmpty() || !PhysicsExplosionConfig.debrisKineticDamage) return;

        Iterator<Map.Entry<UUID, DebrisTracker>> iterator = TRACKED_DEBRIS.entrySet().iterator();
        while (iterator.hasNext()) {
            DebrisTracker tracker = iterator.next().getValue();
            FallingBlockEntity entity = tracker.entityRef.get();

            // Collected, removed or dead debris is dropped first, whatever level is being ticked.
            if (entity == null || entity.isRemoved() || !entity.isAlive()) {
                iterator.remove();
                continue;
            }
            // Debris in another dimension is left for that level's own tick.
            if (entity.level() != level) continue;

            tracker.ticksAlive++;

            // Stop tracking after 140 ticks (7 seconds) or once the debris has landed
            if (tracker.ticksAlive > 140 || entity.onGround()) {
                iterator.remove();
                continue;
            }

            Vec3 velocity = entity.getDeltaMovement();
            double speed = velocity.length();
            // Only handle fast flying debris (speed >= 0.14 blocks/tick ~ 2.8 blocks/sec)
            if (speed < 0.14) continue;

            // expandTowards stretches the box over this tick's movement, so targets along the path
            // are found, not just those at the current spot; inflate then adds 0.35 on every side.
            AABB sweepBox = entity.getBoundingBox().expandTowards(velocity).inflate(0.35);
            List<LivingEntity> potentialVictims = level.getEntitiesOfClass(LivingEntity.class, sweepBox,
                    target -> target.isAlive() && !target.isSpectator() && !tracker.hitEntities.contains(target.getUUID()));

            if (potentialVictims.isEmpty()) continue;

            double damageMultiplier = PhysicsExplosionConfig.debrisDamageMultiplier;
            double maxDamage = PhysicsExplosionConfig.debrisMaxDamage;

            BlockState state = entity.getBlockState();
            SoundType soundType = state.getSoundType();
            boolean shattered = false;

            for (LivingEntity victim : potentialVictims) {
                tracker.hitEntities.add(victim.getUUID());

                // Damage scales with speed, clamped between 1.5 and the configured maximum
                float rawDamage = (float) (speed * damageMultiplier * 4.8);
                // Example: a speed of 0.5 with a multiplier of 1 gives 2.4, while a speed of 0.2
                // gives 0.96, which is raised to 1.5. A configured maximum below 1.5 wins over
                // that floor.
                float finalDamage = (float) Math.min(maxDamage, Math.max(1.5, rawDamage));

                DamageSource damageSource = new DamageSource(level.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE)
                        .getHolderOrThrow(DamageTypes.FALLING_BLOCK), entity);

                // Apply damage
                boolean hurtSuccess = victim.hurt(damageSource, finalDamage);
                // Only a victim that is now dead is skipped; a living victim whose hurt call
                // failed still gets knockback and effects.
                if (!hurtSuccess && !victim.isAlive()) continue;

                // Apply knockback along the debris flight direction
                Vec3 dir = velocity.normalize();
                double kbStrength = Math.min(1.2, speed * 0.65);
                // knockback pushes away from the given x and z, so negating the direction pushes
                // the victim along the debris path. A speed of 0.5 gives a strength of 0.325, and
                // the strength is capped at 1.2.
                victim.knockback(kbStrength, -dir.x, -dir.z);

                if (victim instanceof ServerPlayer player) {
                    // Sends the changed velocity to that player's client so the push shows up
                    // there.
                    player.connection.send(new ClientboundSetEntityMotionPacket(player));
                }

                // Play block crashing sound and impact particles
                level.playSound(null, victim.getX(), victim.getY(), victim.getZ(),
                        soundType.getBreakSound(), SoundSource.BLOCKS, 1.1F, 0.9F + level.random.nextFloat() * 0.2F);

                level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state),
                        victim.getX(), victim.getY() + victim.getBbHeight() * 0.5, victim.getZ(),
                        18, 0.25, 0.25, 0.25, 0.12);

                // High velocity or multiple piercing strikes shatters the debris into particles
                if (speed > 0.6 || tracker.hitEntities.size() > 1) {
                    shattered = true;
                }
            }

            // Discarding after the loop lets every victim found in this sweep take its hit first.
            if (shattered) {
                entity.discard();
                iterator.remove();
            }
        }
    }

    /**
     * Drops every tracker, so pieces still in flight deal no more damage unless trackDebris is
     * called on them again.
     */
    public static void clear() {
        TRACKED_DEBRIS.clear();
    }
}
