/*
 * Turns part of an explosion's affected blocks into launched falling-block entities on the server,
 * then takes those positions out of the event's list so the explosion's own block handling skips
 * them. onExplosionDetonate reads its tuning from PhysicsExplosionConfig and filters candidates
 * with isFragileOrFoliage. It may first call spawnExplosionSmoke, which picks one of three
 * particle routines by the configured style. Two reflective handles are cached once in the static
 * initializer, and each has a fallback when it is missing. Every chosen block is cleared from the
 * world before any entity is spawned.
 */
package com.lornevan.event;

import com.lornevan.config.PhysicsExplosionConfig;
import com.lornevan.init.ModParticles;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BambooStalkBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.CactusBlock;
import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.WebBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Older handler that converts affected blocks into falling block entities, tuned via
 * {@link PhysicsExplosionConfig}. Not subscribed: forge.event.ForgeExplosionHandler handles
 * each explosion.
 */
public class ExplosionHandler {

    // Reflective FallingBlockEntity constructor; null if it could not be made accessible
    private static final Constructor<FallingBlockEntity> FALLING_BLOCK_CONSTRUCTOR;
    // First float field declared in Explosion, read as the explosion radius
    private static final Field EXPLOSION_RADIUS_FIELD;

    static {
        Constructor<FallingBlockEntity> ctor = null;
        try {
            // Looks up the (Level, x, y, z, BlockState) constructor, and setAccessible lets it be
            // called even if it is not public. Any Throwable, such as a missing constructor or
            // refused access, leaves the handle null. The handler then uses
            // FallingBlockEntity.fall instead.
            ctor = FallingBlockEntity.class.getDeclaredConstructor(
                    Level.class, double.class, double.class, double.class, BlockState.class);
            ctor.setAccessible(true);
        } catch (Throwable ignored) {
            ctor = null;
        }
        FALLING_BLOCK_CONSTRUCTOR = ctor;

        Field radiusField = null;
        try {
            // Takes the first field whose type is the primitive float.class; a boxed Float field
            // would not match. If no field matches or reflection throws, the handle stays null and
            // the handler keeps its 4.0 default radius.
            for (Field f : Explosion.class.getDeclaredFields()) {
                if (f.getType() == float.class) {
                    f.setAccessible(true);
                    radiusField = f;
                    break;
                }
            }
        } catch (Throwable ignored) {}
        EXPLOSION_RADIUS_FIELD = radiusField;
    }

    /**
     * At LOW priority, listeners with higher priority see and may edit the affected list before
     * this one. The method filters and shuffles the positions and converts up to
     * maxBlocksPerExplosion of them in two passes: first it clears the blocks, then it spawns the
     * entities. Last, it removes the converted positions from the event's list.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        Level level = event.getLevel();
        // Block changes and entity spawning are done only on the server side.
        if (level.isClientSide()) return;

        List<BlockPos> affectedBlocks = event.getAffectedBlocks();
        // With no affected blocks nothing happens, not even the particle burst, because smoke is
        // spawned further down.
        if (affectedBlocks == null || affectedBlocks.isEmpty()) return;

        Vec3 explosionPos = event.getExplosion().center();
        RandomSource random = level.getRandom();

        // Config values are copied into locals once per explosion, so a config change made partway
        // through does not mix settings within one blast.
        boolean excludeContainers = PhysicsExplosionConfig.excludeContainers;
        boolean excludePlants = PhysicsExplosionConfig.excludePlantsAndFoliage;
        int maxBlocks = PhysicsExplosionConfig.maxBlocksPerExplosion;
        double forceMultiplier = PhysicsExplosionConfig.forceMultiplier;
        double baseUpwardForce = PhysicsExplosionConfig.upwardForce;
        boolean hurtEntities = PhysicsExplosionConfig.hurtEntities;
        float fallDamagePerDistance = (float) PhysicsExplosionConfig.fallDamagePerDistance;
        int maxFallDamage = PhysicsExplosionConfig.maxFallDamage;
        boolean dropItemOnBreak = PhysicsExplosionConfig.dropItemOnBreak;
        boolean customSmoke = PhysicsExplosionConfig.customSmokeParticles;
        int smokeCount = PhysicsExplosionConfig.smokeParticleCount;
        // Read the radius via the cached Field; falls back to 4.0 if unavailable.
        float explosionRadius = 4.0f;
        // Reads the float from this specific explosion instance. If the read fails, 4.0 is kept,
        // which spawnExplosionSmoke turns into a particle scale of 1.4.
        if (EXPLOSION_RADIUS_FIELD != null) {
            try {
                explosionRadius = EXPLOSION_RADIUS_FIELD.getFloat(event.getExplosion());
            } catch (Throwable ignored) {}
        }

        // Spawn custom smoke / particle burst at explosion origin (before removing blocks)
        if (customSmoke && level instanceof ServerLevel serverLevel && smokeCount > 0) {
            spawnExplosionSmoke(serverLevel, explosionPos, explosionRadius, smokeCount);
        }

        // Filter and shuffle eligible positions
        List<BlockPos> eligiblePositions = new ArrayList<>();
        // A position is kept only if it is not air, not unbreakable (negative destroy speed), and,
        // when each option is on, neither fragile/foliage nor a container. The container test
        // checks both the state's flag and an actual block entity at the position.
        for (BlockPos pos : affectedBlocks) {
            BlockState state = level.getBlockState(pos);
            if (state.isAir()) continue;
            if (state.getDestroySpeed(level, pos) < 0.0F) continue;
            if (excludePlants && isFragileOrFoliage(level, pos, state)) continue;
            if (excludeContainers && (state.hasBlockEntity() || level.getBlockEntity(pos) != null))
                continue;
            eligiblePositions.add(pos);
        }
        if (eligiblePositions.isEmpty()) return;
        // Shuffling makes the kept subset random when there are more eligible blocks than allowed.
        // For example, with 120 eligible and a cap of 50, a random 50 fly off and the other 70
        // stay in affectedBlocks for the explosion to destroy normally.
        Collections.shuffle(eligiblePositions);

        // A cap of zero or below gives a count of zero or less, so no block converts and the final
        // removeAll changes nothing.
        int count = Math.min(maxBlocks, eligiblePositions.size());
        // Only positions actually converted are recorded. Positions skipped in the loop stay in
        // the event's list.
        Set<BlockPos> removedPositions = new HashSet<>();
        double maxBlockSpeed = PhysicsExplosionConfig.maxBlockSpeed;

        // Debris is pushed radially outward with an added upward lift; horizontal speed is capped.
        record PendingBlock(BlockPos pos, BlockState state, double spawnX, double spawnY, double spawnZ,
                             double motionX, double motionY, double motionZ) {}

        List<PendingBlock> pendingBlocks = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            BlockPos pos = eligiblePositions.get(i);
            BlockState state = level.getBlockState(pos);
            // The state is read again because clearing an earlier block with UPDATE_ALL can
            // trigger neighbour updates that change or remove this one.
            if (state.isAir()) continue;

            double blockCenterX = pos.getX() + 0.5;
            double blockCenterY = pos.getY() + 0.5;
            double blockCenterZ = pos.getZ() + 0.5;

            double dx = blockCenterX - explosionPos.x;
            double dy = blockCenterY - explosionPos.y;
            double dz = blockCenterZ - explosionPos.z;
            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // A block whose center sits on the explosion center has no direction. It gets a mostly
            // upward vector with up to ±0.1 horizontal jitter, and distance is forced to 1 so the
            // division below leaves that vector as is.
            if (distance < 0.0001) {
                dx = (random.nextDouble() - 0.5) * 0.2;
                dy = 1.0;
                dz = (random.nextDouble() - 0.5) * 0.2;
                distance = 1.0;
            }

            double normX = dx / distance;
            double normY = dy / distance;
            double normZ = dz / distance;

            // Inverse-distance falloff: 1.8 at the center, never below 0.35
            double distanceFactor = Math.max(0.35, 1.8 / (distance * 0.7 + 1.0));

            // Random spread so debris patterns are not perfectly uniform
            double randomSpread = 0.85 + random.nextDouble() * 0.3;
            // The falloff is 1.8 / (0.7·distance + 1), floored at 0.35, and the spread lies
            // between 0.85 and 1.15. For example, at distance 2 with forceMultiplier 1 and spread
            // 1.0, the factor is 1.8/2.4 = 0.75, so impulseForce is 0.75. The floor applies beyond
            // about 5.9 blocks.
            double impulseForce = distanceFactor * forceMultiplier * randomSpread;

            // Horizontal push scales by impulseForce; vertical gets a smaller share plus the upward force.
            double motionX = normX * impulseForce;
            // Only 35% of the radial push goes vertical, and that share is floored at 0.08, so
            // blocks below the center still rise instead of being driven down. For example, normY
            // 0.5 with impulse 0.75 gives 0.131; with an upward force of 0.3 and a random 0.09
            // this makes 0.521, which stays under the later 0.65 cap.
            double motionY = Math.max(normY * impulseForce * 0.35, 0.08) + baseUpwardForce
                    + random.nextDouble() * 0.18;
            double motionZ = normZ * impulseForce;

            // Clamp horizontal speed to the configured maximum.
            double horizSpeed = Math.sqrt(motionX * motionX + motionZ * motionZ);
            // Scaling x and z by the same factor keeps the direction and shortens the length. For
            // example, 0.6 and 0.8 is a speed of 1.0; with a maximum of 0.5 the scale is 0.5,
            // which gives 0.3 and 0.4.
            if (horizSpeed > maxBlockSpeed) {
                double scale = maxBlockSpeed / horizSpeed;
                motionX *= scale;
                motionZ *= scale;
            }

            // Cap vertical speed.
            motionY = Math.min(motionY, 0.65);

            // Spawn slightly above the block base and nudged outward.
            double spawnX = blockCenterX + normX * 0.06;
            // The spawn height is near the block's base, not its center, while x and z move 0.06
            // outward from the center along the push direction.
            double spawnY = pos.getY() + 0.08;
            double spawnZ = blockCenterZ + normZ * 0.06;

            // Replaces the block with its fluid's legacy block: air for a dry block, and the
            // fluid's own block for a waterlogged one. UPDATE_ALL notifies neighbours and clients.
            // Every block is cleared before any entity exists, so the spawned entities find the
            // emptied space rather than neighbours still standing.
            level.setBlock(pos, state.getFluidState().createLegacyBlock(), Block.UPDATE_ALL);
            removedPositions.add(pos);

            // The original state is kept in the record because reading the world after clearing
            // would return air or fluid.
            pendingBlocks.add(new PendingBlock(pos, state, spawnX, spawnY, spawnZ, motionX, motionY, motionZ));
        }

        // Launch falling blocks after all blocks have been removed
        for (PendingBlock pb : pendingBlocks) {
            FallingBlockEntity fallingBlock = null;
            // The reflective path uses the computed spawn point and adds the entity itself. A
            // failed newInstance leaves fallingBlock null and falls through to fall().
            if (FALLING_BLOCK_CONSTRUCTOR != null) {
                try {
                    // As fall() does, the water of a waterlogged block stays behind.
                    fallingBlock = FALLING_BLOCK_CONSTRUCTOR.newInstance(
                            level, pb.spawnX, pb.spawnY, pb.spawnZ,
                            pb.state.hasProperty(BlockStateProperties.WATERLOGGED)
                                    ? pb.state.setValue(BlockStateProperties.WATERLOGGED, false) : pb.state);
                } catch (Throwable ignored) {}
            }
            // hasImpulse and hurtMarked flag the new velocity to be sent to clients. dropItem
            // controls whether the entity drops its block as an item when it cannot be placed
            // again. setHurtsEntities passes the damage per block fallen and the cap.
            if (fallingBlock != null) {
                fallingBlock.setDeltaMovement(pb.motionX, pb.motionY, pb.motionZ);
                fallingBlock.hasImpulse = true;
                fallingBlock.hurtMarked = true;
                fallingBlock.dropItem = dropItemOnBreak;
                fallingBlock.time = 1;
                if (hurtEntities) {
                    fallingBlock.setHurtsEntities(fallDamagePerDistance, maxFallDamage);
                }
                // This path needs addFreshEntity; the fall() path below does not call it, because
                // fall() adds the entity itself.
                level.addFreshEntity(fallingBlock);
            } else {
                // fall() places the entity at the block's own position rather than the nudged
                // spawn point, sets that position to its fluid block (already done above) and adds
                // the entity. The motion and flags are applied afterwards.
                fallingBlock = FallingBlockEntity.fall(level, pb.pos, pb.state);
                if (fallingBlock != null) {
                    fallingBlock.setDeltaMovement(pb.motionX, pb.motionY, pb.motionZ);
                    fallingBlock.hasImpulse = true;
                    fallingBlock.hurtMarked = true;
                    fallingBlock.dropItem = dropItemOnBreak;
                    fallingBlock.time = 1;
                    if (hurtEntities) {
                        fallingBlock.setHurtsEntities(fallDamagePerDistance, maxFallDamage);
                    }
                }
            }
        }

        // Remove converted positions from the explosion's affected blocks
        affectedBlocks.removeAll(removedPositions);
    }

    /**
     * True if the block should not be converted to a falling block when "Exclude Plants & Foliage" is on.
     * Covers: air, no-collision, replaceable, and foliage by tag or block type.
     */
    private static boolean isFragileOrFoliage(Level level, BlockPos pos, BlockState state) {
        // Air is checked again so the method stays correct for any caller, even though
        // onExplosionDetonate has already dropped air.
        if (state.isAir()) return true;
        // Blocks with no collision, such as flowers or torches, count as fragile.
        if (state.getCollisionShape(level, pos).isEmpty()) return true;
        if (state.canBeReplaced()) return true;
        // The instanceof checks also catch subclasses. A cactus, for instance, has a collision
        // shape and cannot be replaced, so it passes the checks above and is caught here by
        // CactusBlock.
        Block block = state.getBlock();
        if (block instanceof BushBlock) return true;
        if (block instanceof SnowLayerBlock) return true;
        if (block instanceof CarpetBlock) return true;
        if (block instanceof VineBlock) return true;
        if (block instanceof LadderBlock) return true;
        if (block instanceof WebBlock) return true;
        if (block instanceof SugarCaneBlock) return true;
        if (block instanceof CactusBlock) return true;
        if (block instanceof BambooStalkBlock) return true;
        if (block instanceof LeavesBlock) return true;
        // The tags catch tagged blocks whose classes are not in the list above.
        return state.is(BlockTags.FLOWERS)
                || state.is(BlockTags.CROPS)
                || state.is(BlockTags.SAPLINGS)
                || state.is(BlockTags.SNOW)
                || state.is(BlockTags.LEAVES);
    }

    /**
     * Spawns the explosion particle effect using the selected design (config: explosionStyle).
     * CARTOON and VANILLA have their own effects; any other style uses the realistic effect.
     */
    private static void spawnExplosionSmoke(ServerLevel serverLevel, Vec3 pos, float radius, int count) {
        // The particle scale is 0.35 × radius, floored at 1. A radius of 4 gives 1.4, while a
        // radius of 2 gives 0.7, which is raised to 1.0, so small blasts never shrink the effects
        // below base size.
        RandomSource random = serverLevel.getRandom();
        double radiusScale = Math.max(1.0, radius * 0.35);
        PhysicsExplosionConfig.ExplosionStyle style = PhysicsExplosionConfig.explosionStyle;

        // Styles are compared by reference, so any other value, null included, falls to the
        // realistic effect.
        if (style == PhysicsExplosionConfig.ExplosionStyle.CARTOON) {
            spawnCartoonExplosionEffects(serverLevel, pos, radiusScale, random);
        } else if (style == PhysicsExplosionConfig.ExplosionStyle.VANILLA) {
            spawnVanilla16x16ExplosionEffects(serverLevel, pos, radiusScale, random);
        } else {
            spawnRealisticExplosionEffects(serverLevel, pos, radiusScale, random);
        }
    }

    /**
     * Three shockwave cloud rings, a grey smoke billow, a wide outer rim and a central smoke mass.
     */
    private static void spawnRealisticExplosionEffects(ServerLevel serverLevel, Vec3 pos, double radiusScale, RandomSource random) {
        // Every sendParticles call here uses a count of 0. With a count of 0, the three offset
        // arguments are taken as the particle's velocity, scaled by the final argument of 1.0,
        // instead of as a random spread.
        var cloudType = ModParticles.SHOCKWAVE_CLOUD;
        var smokeType = ModParticles.VOLUMETRIC_SMOKE;

        // Three expanding cloud rings
        double[] ringRadii = {0.8, 1.6, 2.6};
        int[] ringDensities = {32, 42, 50};
        // Each ring puts its points evenly round a circle of ringRadii × scale, with up to ±0.06
        // rad of jitter, and outer rings move faster. For example, at scale 1.4 ring 2 has 50
        // points on a 3.64 radius, moving at 0.50 to 0.73. The three rings give 124 clouds.
        for (int rIndex = 0; rIndex < ringRadii.length; rIndex++) {
            double baseR = ringRadii[rIndex] * radiusScale;
            int numPoints = ringDensities[rIndex];
            double step = 2 * Math.PI / numPoints;
            for (int i = 0; i < numPoints; i++) {
                double angle = i * step + (random.nextDouble() - 0.5) * 0.12;
                double cos = Math.cos(angle);
                double sin = Math.sin(angle);
                double speed = (0.24 + rIndex * 0.06 + random.nextDouble() * 0.16) * radiusScale;
                double vx = cos * speed;
                double vy = 0.006 + random.nextDouble() * 0.014;
                double vz = sin * speed;
                double startR = baseR + (random.nextDouble() - 0.5) * 0.35;
                double startX = pos.x + cos * startR;
                double startY = pos.y + 0.05 + random.nextDouble() * 0.06;
                double startZ = pos.z + sin * startR;
                serverLevel.sendParticles(cloudType, startX, startY, startZ, 0, vx, vy, vz, 1.0);
            }
        }

        // Grey smoke billow
        int greySmokeCount = 55;
        // The elevation phi stays between 0 and 0.48π, so every billow velocity points outward and
        // upward, never below the horizontal.
        for (int i = 0; i < greySmokeCount; i++) {
            double theta = random.nextDouble() * 2 * Math.PI;
            double phi = random.nextDouble() * Math.PI * 0.48;
            double spd = (0.16 + random.nextDouble() * 0.24) * radiusScale;
            double vx = Math.cos(theta) * Math.cos(phi) * spd;
            double vy = Math.sin(phi) * spd + 0.035;
            double vz = Math.sin(theta) * Math.cos(phi) * spd;

            double ox = (random.nextDouble() - 0.5) * 0.75;
            double oy = 0.1 + random.nextDouble() * 0.55;
            double oz = (random.nextDouble() - 0.5) * 0.75;
            serverLevel.sendParticles(smokeType, pos.x + ox, pos.y + oy, pos.z + oz, 0, vx, vy, vz, 1.0);
            // Even indices, 28 of the 55, also get a cloud at the same point moving at 80% of the
            // smoke's velocity.
            if (i % 2 == 0) {
                serverLevel.sendParticles(cloudType, pos.x + ox, pos.y + oy, pos.z + oz, 0,
                        vx * 0.8, vy * 0.8, vz * 0.8, 1.0);
            }
        }

        // Wide outer rim of clouds
        int rimPoints = 42;
        double rimStep = 2 * Math.PI / rimPoints;
        for (int i = 0; i < rimPoints; i++) {
            double angle = i * rimStep + (random.nextDouble() - 0.5) * 0.1;
            double cos = Math.cos(angle);
            double sin = Math.sin(angle);
            double speed = (0.42 + random.nextDouble() * 0.22) * radiusScale;
            double vx = cos * speed;
            double vy = 0.015 + random.nextDouble() * 0.025;
            double vz = sin * speed;

            // The rim's start radius of 1.3 to 2.2 is not scaled, but its speed is. Bigger blasts
            // make the rim move faster rather than start farther out.
            double startR = 1.3 + random.nextDouble() * 0.9;
            double startX = pos.x + cos * startR;
            double startY = pos.y + 0.07;
            double startZ = pos.z + sin * startR;
            serverLevel.sendParticles(cloudType, startX, startY, startZ, 0, vx, vy, vz, 1.0);
        }

        // Dense central smoke mass
        int centerSmokeCount = 35;
        // The central mass barely drifts sideways (±0.04) and rises at 0.05 to 0.13. Even indices
        // add 18 slower clouds to layer it.
        for (int i = 0; i < centerSmokeCount; i++) {
            double ox = (random.nextDouble() - 0.5) * 0.85;
            double oy = 0.1 + random.nextDouble() * 0.65;
            double oz = (random.nextDouble() - 0.5) * 0.85;
            double vx = (random.nextDouble() - 0.5) * 0.08;
            double vy = 0.05 + random.nextDouble() * 0.08;
            double vz = (random.nextDouble() - 0.5) * 0.08;
            serverLevel.sendParticles(smokeType, pos.x + ox, pos.y + oy, pos.z + oz, 0,
                    vx, vy, vz, 1.0);
            if (i % 2 == 0) {
                serverLevel.sendParticles(cloudType, pos.x + ox, pos.y + oy, pos.z + oz, 0,
                        vx * 0.7, vy * 0.9, vz * 0.7, 1.0);
            }
        }
    }

    /**
     * Fireball core and aura, stylized smoke puffs, ground flames and a vanilla smoke spread.
     */
    private static void spawnCartoonExplosionEffects(ServerLevel serverLevel, Vec3 pos, double radiusScale, RandomSource random) {
        // Each single particle here uses a count of 1 with zero spread and zero speed, so it
        // appears exactly at its point.
        var fireballType = ModParticles.FIREBALL_CORE;
        var stylizedSmokeType = ModParticles.STYLIZED_SMOKE;
        var auraType = ModParticles.SHOCKWAVE_AURA;

        // Fireball core and shockwave aura
        serverLevel.sendParticles(fireballType, pos.x, pos.y + 0.6, pos.z, 1, 0, 0, 0, 0);
        serverLevel.sendParticles(fireballType, pos.x, pos.y + 0.8, pos.z, 1, 0, 0, 0, 0);
        serverLevel.sendParticles(auraType, pos.x, pos.y + 0.6, pos.z, 1, 0, 0, 0, 0);

        // Stylized smoke puffs drifting outward
        int stylizedSmokeCount = 18;
        // Each puff starts at a random angle and drifts outward along it. The x and z speeds are
        // drawn separately, so the drift direction strays slightly from the angle.
        for (int i = 0; i < stylizedSmokeCount; i++) {
            double angle = random.nextDouble() * 2 * Math.PI;
            double dist = (0.3 + random.nextDouble() * 0.9) * radiusScale;
            double sx = pos.x + Math.cos(angle) * dist;
            double sy = pos.y + 0.4 + random.nextDouble() * 1.1;
            double sz = pos.z + Math.sin(angle) * dist;
            double vx = Math.cos(angle) * (0.04 + random.nextDouble() * 0.08);
            double vy = 0.04 + random.nextDouble() * 0.07;
            double vz = Math.sin(angle) * (0.04 + random.nextDouble() * 0.08);
            serverLevel.sendParticles(stylizedSmokeType, sx, sy, sz, 0, vx, vy, vz, 1.0);
        }

        // Vanilla particle burst + low flames on the ground
        serverLevel.sendParticles(ParticleTypes.POOF, pos.x, pos.y + 0.25, pos.z, 24,
                0.45 * radiusScale, 0.25 * radiusScale, 0.45 * radiusScale, 0.04);
        // The flames lie 0.8 to 2.4 scaled blocks from the center. Every fourth one (indices 0, 4,
        // 8, 12) also gets a lava particle.
        int groundFlames = 16;
        for (int i = 0; i < groundFlames; i++) {
            double angle = random.nextDouble() * 2 * Math.PI;
            double dist = (0.8 + random.nextDouble() * 1.6) * radiusScale;
            double fx = pos.x + Math.cos(angle) * dist;
            double fy = pos.y + 0.05 + random.nextDouble() * 0.06;
            double fz = pos.z + Math.sin(angle) * dist;
            serverLevel.sendParticles(ParticleTypes.FLAME, fx, fy, fz, 1, 0, 0.015, 0, 0.01);
            if (i % 4 == 0) {
                serverLevel.sendParticles(ParticleTypes.LAVA, fx, fy, fz, 1, 0, 0.02, 0, 0);
            }
        }

        // Vanilla smoke spread
        int smokeCount = 35;
        // The same upward-hemisphere spread as the realistic billow, with vanilla smoke and a
        // smaller offset box.
        for (int i = 0; i < smokeCount; i++) {
            double theta = random.nextDouble() * 2 * Math.PI;
            double phi = random.nextDouble() * Math.PI * 0.48;
            double spd = (0.16 + random.nextDouble() * 0.24) * radiusScale;
            double vx = Math.cos(theta) * Math.cos(phi) * spd;
            double vy = Math.sin(phi) * spd + 0.03;
            double vz = Math.sin(theta) * Math.cos(phi) * spd;
            double ox = (random.nextDouble() - 0.5) * 0.7;
            double oy = 0.2 + random.nextDouble() * 0.5;
            double oz = (random.nextDouble() - 0.5) * 0.7;
            serverLevel.sendParticles(ParticleTypes.SMOKE, pos.x + ox, pos.y + oy, pos.z + oz, 0, vx, vy, vz, 1.0);
        }
    }

    /**
     * Pixel-style effect: fireball core and aura, dark smoke and white puffs at fixed offsets,
     * a soot spread and low flames at fixed ground offsets.
     */
    private static void spawnVanilla16x16ExplosionEffects(ServerLevel serverLevel, Vec3 pos, double radiusScale, RandomSource random) {
        // The fixed offsets are multiplied by radiusScale for position, but the raw offset sets
        // the velocity. Each tuft drifts away from the center in its own direction. For example,
        // {1.25, 1.05, -0.05} at scale 1.4 sits at +1.75, +1.47, -0.07 with vx 0.0375.
        var vanillaFireball = ModParticles.VANILLA_FIREBALL;
        var vanillaSmoke = ModParticles.VANILLA_SMOKE;
        var vanillaWhitePuff = ModParticles.VANILLA_WHITE_PUFF;
        var vanillaSoot = ModParticles.VANILLA_SOOT;
        var vanillaAura = ModParticles.VANILLA_AURA;

        // Central fireball and aura
        serverLevel.sendParticles(vanillaFireball, pos.x, pos.y + 0.85, pos.z, 1, 0, 0, 0, 0);
        serverLevel.sendParticles(vanillaAura, pos.x, pos.y + 0.8, pos.z, 1, 0, 0, 0, 0);

        // Dark smoke tufts at fixed offsets
        double[][] smokeOffsets = {
                {-0.25, 1.65, 0.05}, {0.35, 1.7, -0.1}, {0.95, 1.45, 0.1},
                {1.25, 1.05, -0.05}, {0.75, 0.55, 0.15}, {-0.65, 1.4, -0.15}
        };
        for (double[] offset : smokeOffsets) {
            double sx = pos.x + offset[0] * radiusScale;
            double sy = pos.y + offset[1] * radiusScale;
            double sz = pos.z + offset[2] * radiusScale;
            double vx = offset[0] * 0.03;
            double vy = 0.025 + random.nextDouble() * 0.03;
            double vz = offset[2] * 0.03;
            serverLevel.sendParticles(vanillaSmoke, sx, sy, sz, 0, vx, vy, vz, 1.0);
        }

        // White puffs at fixed offsets
        double[][] whitePuffOffsets = {
                {-1.35, 1.15, -0.1}, {-1.25, 0.65, 0.05}, {-0.95, 0.35, -0.15},
                {0.05, 0.45, -0.45}, {0.25, 0.35, -0.55}, {-0.15, 0.3, -0.4}
        };
        // The white puffs use the same position rule as the smoke tufts, with a slightly weaker
        // drift factor of 0.025.
        for (double[] offset : whitePuffOffsets) {
            double wx = pos.x + offset[0] * radiusScale;
            double wy = pos.y + offset[1] * radiusScale;
            double wz = pos.z + offset[2] * radiusScale;
            double vx = offset[0] * 0.025;
            double vy = 0.02 + random.nextDouble() * 0.02;
            double vz = offset[2] * 0.025;
            serverLevel.sendParticles(vanillaWhitePuff, wx, wy, wz, 0, vx, vy, vz, 1.0);
        }

        // Soot spread
        int sootCount = 38;
        for (int i = 0; i < sootCount; i++) {
            double theta = random.nextDouble() * 2 * Math.PI;
            // Shifting the random value by 0.2 gives elevations from -0.11π to 0.44π, so some soot
            // heads slightly downward, unlike the other spreads.
            double phi = (random.nextDouble() - 0.2) * Math.PI * 0.55;
            double spd = (0.14 + random.nextDouble() * 0.28) * radiusScale;
            double vx = Math.cos(theta) * Math.cos(phi) * spd;
            double vy = Math.sin(phi) * spd + 0.025;
            double vz = Math.sin(theta) * Math.cos(phi) * spd;
            double ox = (random.nextDouble() - 0.5) * 0.6;
            double oy = 0.3 + random.nextDouble() * 0.7;
            double oz = (random.nextDouble() - 0.5) * 0.6;
            serverLevel.sendParticles(vanillaSoot, pos.x + ox, pos.y + oy, pos.z + oz, 0, vx, vy, vz, 1.0);
        }

        // Low flames at fixed ground offsets
        double[][] flameOffsets = {
                {-0.9, 0.05, -0.2}, {-0.6, 0.05, -0.1}, {-0.4, 0.05, 0.1},
                {0.5, 0.05, -0.6}, {0.8, 0.05, 0.4}, {-0.1, 0.05, 0.7}
        };
        // Only x and z are scaled. The fixed 0.05 height keeps flames on the ground whatever the
        // radius, and the count of 1 places each one exactly at its offset.
        for (double[] fOff : flameOffsets) {
            double fx = pos.x + fOff[0] * radiusScale;
            double fy = pos.y + fOff[1];
            double fz = pos.z + fOff[2] * radiusScale;
            serverLevel.sendParticles(ParticleTypes.FLAME, fx, fy, fz, 1, 0, 0.01, 0, 0);
        }
    }
}
