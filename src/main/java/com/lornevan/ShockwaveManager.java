/*
 * Pushes entities away from an explosion on the server. Every live, non-spectator entity within a
 * sphere around the blast gets a velocity impulse pointing away from the centre, scaled by a
 * distance falloff and a multiplier for its kind. Entities are tested in a fixed order:
 * projectile, dropped item, living entity, then primed TNT, boats and minecarts. Each entity gets
 * at most one push. Three config toggles decide which kinds move, and config also supplies the
 * force and the radius multiplier.
 */
package com.lornevan;

import com.lornevan.config.PhysicsExplosionConfig;

import java.util.List;

import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.vehicle.AbstractMinecart;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class ShockwaveManager {

    public static void applyShockwave(Level level, Vec3 explosionPos, float explosionRadius) {
        if (level.isClientSide()) {
            return;
        }

        double radiusMultiplier = PhysicsExplosionConfig.shockwaveRadiusMultiplier;
        double baseForce = PhysicsExplosionConfig.shockwaveForce;
        boolean pushEntities = PhysicsExplosionConfig.shockwavePushEntities;
        boolean deflectProjectiles = PhysicsExplosionConfig.shockwaveDeflectProjectiles;
        boolean pushItems = PhysicsExplosionConfig.shockwavePushItems;

        if (!pushEntities && !deflectProjectiles && !pushItems) {
            return;
        }

        // The sphere radius is never below 5. The search box is the cube that encloses it, and the
        // loop trims the corners by true distance.
        double maxRadius = Math.max(explosionRadius * radiusMultiplier, 5.0D);

        AABB searchBox = new AABB(
            explosionPos.x - maxRadius,
            explosionPos.y - maxRadius,
            explosionPos.z - maxRadius,
            explosionPos.x + maxRadius,
            explosionPos.y + maxRadius,
            explosionPos.z + maxRadius
        );

        List<Entity> entities = level.getEntities((Entity) null, searchBox, e -> e != null && e.isAlive() && !e.isSpectator());
        RandomSource random = level.getRandom();

        for (Entity entity : entities) {
            // Distance is taken to the middle of the entity's bounding height rather than to its
            // feet.
            Vec3 entityPos = entity.position().add(0.0D, entity.getBbHeight() * 0.5D, 0.0D);
            Vec3 diff = entityPos.subtract(explosionPos);
            double dist = diff.length();

            if (dist > maxRadius) {
                continue;
            }

            // Entity sits at the explosion centre: pick a mostly upward direction
            if (dist < 0.001D) {
                // A near-zero vector is not normalised. Instead, x and z fall between −0.1 and 0.1
                // and y is 0.5, which gives a mostly upward direction.
                diff = new Vec3((random.nextDouble() - 0.5D) * 0.2D, 0.5D, (random.nextDouble() - 0.5D) * 0.2D);
                dist = diff.length();
            }

            Vec3 dir = diff.normalize();
            // Linear falloff with a floor of 0.12. With radius 5, an entity 2 away gets 0.6, and
            // one 4.5 away gets 0.12 instead of 0.1.
            double falloff = Math.max(0.12D, 1.0D - (dist / maxRadius));

            if (deflectProjectiles && entity instanceof Projectile projectile) {
                // Projectiles resting on the ground are left alone and skip the later branches as
                // well.
                if (projectile.onGround()) {
                    continue;
                }

                double projectileForce = baseForce * falloff * (1.7D + random.nextDouble() * 0.6D);
                // The vertical part is at least 0.15 plus 0.18, so a deflected projectile always
                // gains at least 0.33 upward speed.
                Vec3 deflection = new Vec3(
                    dir.x * projectileForce,
                    Math.max(dir.y * projectileForce * 0.55D, 0.15D) + 0.18D,
                    dir.z * projectileForce
                );

                Vec3 currentMotion = projectile.getDeltaMovement();
                // Only 20% of the old velocity is kept, so the deflection dominates the flight.
                // Items keep 40% below, while living entities and vehicles keep all of theirs.
                projectile.setDeltaMovement(currentMotion.scale(0.2D).add(deflection));
                projectile.hasImpulse = true;
                // These flags mark the entity so its changed velocity is sent to clients.
                projectile.hurtMarked = true;
                continue;
            }

            if (pushItems && entity instanceof ItemEntity item) {
                double itemForce = baseForce * falloff * (1.3D + random.nextDouble() * 0.45D);
                double upLift = 0.28D + random.nextDouble() * 0.18D;
                Vec3 push = new Vec3(
                    dir.x * itemForce,
                    Math.max(dir.y * itemForce * 0.55D, 0.12D) + upLift,
                    dir.z * itemForce
                );

                item.setDeltaMovement(item.getDeltaMovement().scale(0.4D).add(push));
                item.hasImpulse = true;
                item.hurtMarked = true;
                continue;
            }

            if (pushEntities && entity instanceof LivingEntity living) {
                double livingForce = baseForce * falloff * 0.95D;
                double upLift = Math.max(dir.y * livingForce * 0.4D, 0.12D) + 0.18D;
                Vec3 push = new Vec3(dir.x * livingForce, upLift, dir.z * livingForce);

                living.setDeltaMovement(living.getDeltaMovement().add(push));
                living.hasImpulse = true;
                living.hurtMarked = true;

                if (living instanceof ServerPlayer serverPlayer) {
                    // The new motion is also sent straight to the player's own client in a motion
                    // packet.
                    serverPlayer.connection.send(new ClientboundSetEntityMotionPacket(serverPlayer));
                }

                continue;
            }

            // Only these three non-living kinds are pushed here. Other entities in range fall
            // through untouched, including projectiles when deflection is off and items when item
            // pushing is off.
            if (pushEntities && (entity instanceof PrimedTnt || entity instanceof Boat || entity instanceof AbstractMinecart)) {
                double objForce = baseForce * falloff * 1.1D;
                Vec3 push = new Vec3(
                    dir.x * objForce,
                    Math.max(dir.y * objForce * 0.45D, 0.1D) + 0.22D,
                    dir.z * objForce
                );

                entity.setDeltaMovement(entity.getDeltaMovement().add(push));
                entity.hasImpulse = true;
                entity.hurtMarked = true;
            }
        }
    }
}
