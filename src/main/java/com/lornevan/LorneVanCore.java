/*
 * Turns blocks an explosion would destroy into launched falling-block debris on the server, along
 * with particle bursts, a heartbeat sound for nearby players and a shockwave.
 * handleExplosionDetonate is the entry point: it reads the config, runs the visual and sound
 * effects, filters and shuffles the affected positions, then clears a capped random subset and
 * spawns a moving FallingBlockEntity for each. After that it runs the fragile-shatter and
 * block-transformation passes and removes the launched positions from the caller's list. The
 * reflective constructor, resolved once when the class loads, is shared by every call, and
 * FallingBlockEntity.fall() is the fallback whenever it cannot be used.
 */
package com.lornevan;

import com.lornevan.config.PhysicsExplosionConfig;
import com.lornevan.init.ModParticles;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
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
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * All members are static, and no state is kept between explosions apart from the constructor
 * resolved once below.
 */
public class LorneVanCore {
    /**
     * Checked for each debris block; when it is null, or when creating an instance throws, that
     * block goes through FallingBlockEntity.fall() instead.
     */
    private static final Constructor<FallingBlockEntity> FALLING_BLOCK_CONSTRUCTOR;

    // The positional constructor is not public; it lets debris spawn at an exact offset
    // without FallingBlockEntity.fall() touching the world. Null if it cannot be reached.
    static {
        Constructor<FallingBlockEntity> constructor = null;
        try {
            constructor = FallingBlockEntity.class.getDeclaredConstructor(
                    Level.class, double.class, double.class, double.class, BlockState.class);
            constructor.setAccessible(true);
        } catch (Throwable ignored) {
            constructor = null;
        }
        FALLING_BLOCK_CONSTRUCTOR = constructor;
    }

    /**
     * Called once per explosion with the positions it would destroy. The method clears and
     * launches some of those blocks itself, then removes them from affectedBlocks, so the list
     * passed in must support removal. Effects fire only for a non-empty list, but they fire before
     * filtering, so they still appear when no block qualifies as debris.
     */
    public static void handleExplosionDetonate(Level level, Vec3 explosionPos, float explosionRadius,
                                               List<BlockPos> affectedBlocks) {
        // A client-side level does nothing, so all block and entity changes happen on the server.
        if (level.isClientSide()
                || affectedBlocks == null
                || affectedBlocks.isEmpty()) {
            return;
        }

        RandomSource random = level.getRandom();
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
        // maxBlockSpeed caps only the horizontal part of each launch velocity; the vertical part
        // has its own fixed cap of 0.65 further down.
        double maxBlockSpeed = PhysicsExplosionConfig.maxBlockSpeed;

        if (customSmoke && level instanceof ServerLevel serverLevel && smokeCount > 0) {
            spawnExplosionSmoke(serverLevel, explosionPos, explosionRadius, smokeCount);
        }

        applyConcussionEffect(level, explosionPos, explosionRadius);

        ShockwaveManager.applyShockwave(level, explosionPos, explosionRadius);

        // A set of every blown position, with duplicates collapsed, handed to the shatter and
        // transformation passes; it still includes the blocks launched below.
        Set<BlockPos> allBlownPositions = new HashSet<>(affectedBlocks);

        List<BlockPos> eligiblePositions = new ArrayList<>();
        // Skips air and unbreakable blocks (negative destroy speed). When excludePlants is on it
        // also skips fragile or foliage blocks, and when excludeContainers is on it skips anything
        // with a block entity, checked both on the state and in the world.
        for (BlockPos pos : affectedBlocks) {
            BlockState state = level.getBlockState(pos);

            if (state.isAir()) {
                continue;
            }
            if (state.getDestroySpeed(level, pos) < 0.0f) {
                continue;
            }
            if (excludePlants && isFragileOrFoliage(level, pos, state)) {
                continue;
            }
            if (excludeContainers) {
                if (state.hasBlockEntity() || level.getBlockEntity(pos) != null) {
                    continue;
                }
            }
            eligiblePositions.add(pos);
        }

        // With nothing eligible, the shatter and transformation passes still run before returning;
        // on this path the transformation pass gets the original list rather than the set.
        if (eligiblePositions.isEmpty()) {
            FragileStructureManager.applyFragileShatter(level, explosionPos, explosionRadius, allBlownPositions);
            BlockTransformationManager.applyBlockTransformations(level, explosionPos, explosionRadius, affectedBlocks);
            return;
        }

        // Shuffling before the cap picks a random subset when more than maxBlocks qualify, for
        // example 25 random blocks out of 40 eligible with maxBlocks 25. A maxBlocks of zero or
        // less makes count non-positive, so nothing is launched.
        Collections.shuffle(eligiblePositions);
        int count = Math.min(maxBlocks, eligiblePositions.size());
        Set<BlockPos> removedPositions = new HashSet<>();

        // Local record holding everything needed to spawn one debris entity after all the selected
        // blocks have been cleared.
        record PendingBlock(BlockPos pos, BlockState state, double spawnX, double spawnY, double spawnZ,
                            double motionX, double motionY, double motionZ) {}

        List<PendingBlock> pendingBlocks = new ArrayList<>();
        // There are two passes: this loop clears every selected block and records its launch data,
        // and the next loop spawns the entities, so no entity is added while another selected
        // block is still in place.
        for (int i = 0; i < count; i++) {
            BlockPos pos = eligiblePositions.get(i);
            // The state is read again because clearing an earlier block with UPDATE_ALL notifies
            // its neighbours, which can change or remove a later selected block.
            BlockState state = level.getBlockState(pos);
            if (state.isAir()) {
                continue;
            }

            double blockCenterX = pos.getX() + 0.5;
            double blockCenterY = pos.getY() + 0.5;
            double blockCenterZ = pos.getZ() + 0.5;

            double dx = blockCenterX - explosionPos.x;
            double dy = blockCenterY - explosionPos.y;
            double dz = blockCenterZ - explosionPos.z;

            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // A block centred on the blast point has no direction, so it is sent almost straight
            // up with a small random sideways tilt and treated as being at distance 1.
            if (distance < 1.0e-4) {
                dx = (random.nextDouble() - 0.5) * 0.2;
                dy = 1.0;
                dz = (random.nextDouble() - 0.5) * 0.2;
                distance = 1.0;
            }

            double normX = dx / distance;
            double normY = dy / distance;
            double normZ = dz / distance;

            // Force falls off with distance but never drops below 0.35. Distance 0 gives 1.8,
            // distance 2 gives 1.8/2.4 = 0.75, and distance 10 gives 0.225, which is raised to
            // 0.35. randomSpread then scales this by 0.85 to 1.15, so with forceMultiplier 1 a
            // block 2 away gets an impulse of about 0.64 to 0.86.
            double distanceFactor = Math.max(0.35, 1.8 / (distance * 0.7 + 1.0));
            double randomSpread = 0.85 + (random.nextDouble() * 0.3);
            double impulseForce = distanceFactor * forceMultiplier * randomSpread;

            double motionX = normX * impulseForce;
            // Lift uses only 35% of the upward share and is at least 0.08, so blocks below the
            // blast still rise; the configured upward force and up to 0.18 of random lift are then
            // added. For example, normY 0.5 with impulse 0.75 gives max(0.131, 0.08) = 0.131
            // before the extras.
            double motionY = Math.max(normY * impulseForce * 0.35, 0.08)
                    + baseUpwardForce
                    + random.nextDouble() * 0.18;
            double motionZ = normZ * impulseForce;

            // Horizontal speed is scaled as a vector, so its direction is kept: motionX 0.6 and
            // motionZ 0.8 give speed 1.0, and with maxBlockSpeed 0.5 both are halved to 0.3 and
            // 0.4.
            double horizSpeed = Math.sqrt(motionX * motionX + motionZ * motionZ);
            if (horizSpeed > maxBlockSpeed) {
                double scale = maxBlockSpeed / horizSpeed;
                motionX *= scale;
                motionZ *= scale;
            }
            // A fixed cap that applies regardless of config, so even a large upwardForce cannot
            // push lift above 0.65.
            motionY = Math.min(motionY, 0.65);

            // The spawn point sits just above the bottom of the block's cell and 0.06 outward from
            // its centre along the blast direction.
            double spawnX = blockCenterX + normX * 0.06;
            double spawnY = pos.getY() + 0.08;
            double spawnZ = blockCenterZ + normZ * 0.06;

            // Replaces the block with its fluid's block (water for a waterlogged block) or air,
            // and records the position so it can be taken out of affectedBlocks at the end.
            level.setBlock(pos, state.getFluidState().createLegacyBlock(), Block.UPDATE_ALL);
            removedPositions.add(pos);

            pendingBlocks.add(new PendingBlock(pos, state, spawnX, spawnY, spawnZ, motionX, motionY, motionZ));
        }

        for (PendingBlock pb : pendingBlocks) {
            FallingBlockEntity fallingBlock = null;
            // A null constructor or a failed newInstance both leave fallingBlock null, which
            // selects the fall() branch below.
            if (FALLING_BLOCK_CONSTRUCTOR != null) {
                try {
                    fallingBlock = FALLING_BLOCK_CONSTRUCTOR.newInstance(
                            level,
                            pb.spawnX,
                            pb.spawnY,
                            pb.spawnZ,
                            // As fall() does, the water of a waterlogged block stays behind.
                            pb.state.hasProperty(BlockStateProperties.WATERLOGGED)
                                    ? pb.state.setValue(BlockStateProperties.WATERLOGGED, false) : pb.state);
                } catch (Throwable ignored) {
                }
            }

            if (fallingBlock != null) {
                // hurtMarked flags the entity so that its new velocity is sent to clients.
                fallingBlock.setDeltaMovement(pb.motionX, pb.motionY, pb.motionZ);
                fallingBlock.hasImpulse = true;
                fallingBlock.hurtMarked = true;
                fallingBlock.dropItem = dropItemOnBreak;
                fallingBlock.time = 1;
                // Both spawn paths apply the same tag and register the entity with
                // DebrisDamageManager, keeping the two kinds of debris alike.
                fallingBlock.addTag("PhysicsExplosionDebris");
                if (hurtEntities) {
                    fallingBlock.setHurtsEntities(fallDamagePerDistance, maxFallDamage);
                }
                // Unlike the fall() branch, this entity is not in the world until it is added
                // here, so all of the setup above is done before it is ever ticked.
                level.addFreshEntity(fallingBlock);
                DebrisDamageManager.trackDebris(fallingBlock);
            } else {
                // fall() adds the entity to the level itself
                fallingBlock = FallingBlockEntity.fall(level, pb.pos, pb.state);
                if (fallingBlock != null) {
                    fallingBlock.setDeltaMovement(pb.motionX, pb.motionY, pb.motionZ);
                    fallingBlock.hasImpulse = true;
                    fallingBlock.hurtMarked = true;
                    fallingBlock.dropItem = dropItemOnBreak;
                    fallingBlock.time = 1;
                    fallingBlock.addTag("PhysicsExplosionDebris");
                    if (hurtEntities) {
                        fallingBlock.setHurtsEntities(fallDamagePerDistance, maxFallDamage);
                    }
                    DebrisDamageManager.trackDebris(fallingBlock);
                }
            }
        }

        // Both passes run after all the debris exists and before affectedBlocks is trimmed, and
        // both receive the full set of blown positions, launched ones included.
        FragileStructureManager.applyFragileShatter(level, explosionPos, explosionRadius, allBlownPositions);
        BlockTransformationManager.applyBlockTransformations(level, explosionPos, explosionRadius, allBlownPositions);

        // Only the launched positions leave the caller's list; positions that were filtered out or
        // fell beyond the cap stay in it.
        affectedBlocks.removeAll(removedPositions);
    }

    /**
     * Serves as the plants-and-foliage filter, and passing any one test is enough. Air, blocks
     * with no collision shape and replaceable blocks count even when they are not among the listed
     * classes or tags.
     */
    public static boolean isFragileOrFoliage(Level level, BlockPos pos, BlockState state) {
        if (state.isAir()) {
            return true;
        }
        if (state.getCollisionShape(level, pos).isEmpty()) {
            return true;
        }
        if (state.canBeReplaced()) {
            return true;
        }

        Block block = state.getBlock();
        // instanceof also matches subclasses of each listed block class.
        if (block instanceof BushBlock
                || block instanceof SnowLayerBlock
                || block instanceof CarpetBlock
                || block instanceof VineBlock
                || block instanceof LadderBlock
                || block instanceof WebBlock
                || block instanceof SugarCaneBlock
                || block instanceof CactusBlock
                || block instanceof BambooStalkBlock
                || block instanceof LeavesBlock) {
            return true;
        }

        // The tags catch blocks carrying these tags that are not instances of the classes above.
        return state.is(BlockTags.FLOWERS)
                || state.is(BlockTags.CROPS)
                || state.is(BlockTags.SAPLINGS)
                || state.is(BlockTags.SNOW)
                || state.is(BlockTags.LEAVES);
    }

    /**
     * radiusScale grows with the blast radius but never drops below 1: radius 2 gives 0.7, which
     * is raised to 1.0, radius 4 gives 1.4 and radius 8 gives 2.8. It scales the spread and speed
     * of the chosen style's particles.
     */
    public static void spawnExplosionSmoke(ServerLevel serverLevel, Vec3 pos, float radius, int count) {
        RandomSource random = serverLevel.getRandom();
        double radiusScale = Math.max(1.0, radius * 0.35);

        // Any style other than CARTOON or VANILLA falls through to the realistic effects.
        PhysicsExplosionConfig.ExplosionStyle style = PhysicsExplosionConfig.explosionStyle;

        if (style == PhysicsExplosionConfig.ExplosionStyle.CARTOON) {
            spawnCartoonExplosionEffects(serverLevel, pos, radiusScale, random);
        } else if (style == PhysicsExplosionConfig.ExplosionStyle.VANILLA) {
            spawnVanilla16x16ExplosionEffects(serverLevel, pos, radiusScale, random);
        } else {
            spawnRealisticExplosionEffects(serverLevel, pos, radiusScale, random);
        }
    }

    /**
     * Sends four layers from the server: three expanding ground rings, a hemisphere of rising
     * smoke, a wide outer rim and a slow central column. With count 0, sendParticles treats the
     * three values after it as a velocity scaled by the last argument (1.0 here), so each particle
     * gets its own vx, vy and vz.
     */
    public static void spawnRealisticExplosionEffects(ServerLevel serverLevel, Vec3 pos, double radiusScale, RandomSource random) {
        SimpleParticleType cloudType = ModParticles.SHOCKWAVE_CLOUD;
        SimpleParticleType smokeType = ModParticles.VOLUMETRIC_SMOKE;

        double[] ringRadii = {0.8, 1.6, 2.6};
        int[] ringDensities = {32, 42, 50};

        // Ring i places ringDensities[i] points evenly around a circle of radius ringRadii[i]
        // times radiusScale, with each angle jittered by up to 0.06 rad either way. Each outer
        // ring also starts 0.06 faster than the one inside it, and the rings total 32 + 42 + 50 =
        // 124 clouds.
        for (int rIndex = 0; rIndex < ringRadii.length; rIndex++) {
            double baseR = ringRadii[rIndex] * radiusScale;
            int numPoints = ringDensities[rIndex];
            double step = (2.0 * Math.PI) / numPoints;

            for (int i = 0; i < numPoints; i++) {
                double angle = i * step + (random.nextDouble() - 0.5) * 0.12;
                double cos = Math.cos(angle);
                double sin = Math.sin(angle);

                double speed = 0.24 + rIndex * 0.06 + random.nextDouble() * 0.16;
                speed *= radiusScale;
                double vx = cos * speed;
                double vy = 0.006 + random.nextDouble() * 0.014;
                double vz = sin * speed;

                // The start radius is jittered by up to 0.175 either way and the height stays
                // within 0.11 of the blast, so the rings hug the ground while sliding outward.
                double startR = baseR + (random.nextDouble() - 0.5) * 0.35;
                double startX = pos.x + cos * startR;
                double startY = pos.y + 0.05 + random.nextDouble() * 0.06;
                double startZ = pos.z + sin * startR;

                serverLevel.sendParticles(cloudType, startX, startY, startZ, 0, vx, vy, vz, 1.0);
            }
        }

        int greySmokeCount = 55;
        for (int i = 0; i < greySmokeCount; i++) {
            double theta = random.nextDouble() * 2.0 * Math.PI;
            // phi is an elevation from 0 to about 86 degrees (0.48π), so these puffs spread
            // outward and upward but never downward. Every second one, 28 of the 55, also gets a
            // slower cloud at the same point.
            double phi = random.nextDouble() * Math.PI * 0.48;
            double spd = 0.16 + random.nextDouble() * 0.24;
            spd *= radiusScale;

            double vx = Math.cos(theta) * Math.cos(phi) * spd;
            double vy = Math.sin(phi) * spd + 0.035;
            double vz = Math.sin(theta) * Math.cos(phi) * spd;

            double ox = (random.nextDouble() - 0.5) * 0.75;
            double oy = 0.1 + random.nextDouble() * 0.55;
            double oz = (random.nextDouble() - 0.5) * 0.75;

            serverLevel.sendParticles(smokeType, pos.x + ox, pos.y + oy, pos.z + oz, 0, vx, vy, vz, 1.0);
            
            if (i % 2 == 0) {
                serverLevel.sendParticles(cloudType, pos.x + ox, pos.y + oy, pos.z + oz, 0, vx * 0.8, vy * 0.8, vz * 0.8, 1.0);
            }
        }

        int rimPoints = 42;
        double rimStep = (2.0 * Math.PI) / rimPoints;
        for (int i = 0; i < rimPoints; i++) {
            double angle = i * rimStep + (random.nextDouble() - 0.5) * 0.1;
            double cos = Math.cos(angle);
            double sin = Math.sin(angle);

            // The rim starts 1.3 to 2.2 blocks out whatever the radiusScale, while its speed of
            // 0.42 to 0.64 is multiplied by radiusScale.
            double speed = (0.42 + random.nextDouble() * 0.22) * radiusScale;
            double vx = cos * speed;
            double vy = 0.015 + random.nextDouble() * 0.025;
            double vz = sin * speed;

            double startR = 1.3 + random.nextDouble() * 0.9;
            double startX = pos.x + cos * startR;
            double startY = pos.y + 0.07;
            double startZ = pos.z + sin * startR;

            serverLevel.sendParticles(cloudType, startX, startY, startZ, 0, vx, vy, vz, 1.0);
        }

        int centerSmokeCount = 35;
        // The central smoke is not scaled by radiusScale: it rises slowly, at 0.05 to 0.13, within
        // about 0.43 blocks of the centre, and 18 of the 35 puffs are paired with a cloud.
        for (int i = 0; i < centerSmokeCount; i++) {
            double ox = (random.nextDouble() - 0.5) * 0.85;
            double oy = 0.1 + random.nextDouble() * 0.65;
            double oz = (random.nextDouble() - 0.5) * 0.85;
            double vx = (random.nextDouble() - 0.5) * 0.08;
            double vy = 0.05 + random.nextDouble() * 0.08;
            double vz = (random.nextDouble() - 0.5) * 0.08;
            
            serverLevel.sendParticles(smokeType, pos.x + ox, pos.y + oy, pos.z + oz, 0, vx, vy, vz, 1.0);
            if (i % 2 == 0) {
                serverLevel.sendParticles(cloudType, pos.x + ox, pos.y + oy, pos.z + oz, 0, vx * 0.7, vy * 0.9, vz * 0.7, 1.0);
            }
        }
    }

    /**
     * The two fireballs and the aura are each sent with count 1 and zero spread, which puts
     * exactly one particle at each point; the smoke, poof, flames and lava around them are
     * randomised.
     */
    public static void spawnCartoonExplosionEffects(ServerLevel serverLevel, Vec3 pos, double radiusScale, RandomSource random) {
        SimpleParticleType fireballType = ModParticles.FIREBALL_CORE;
        SimpleParticleType stylizedSmokeType = ModParticles.STYLIZED_SMOKE;
        SimpleParticleType auraType = ModParticles.SHOCKWAVE_AURA;

        serverLevel.sendParticles(fireballType, pos.x, pos.y + 0.6, pos.z, 1, 0.0, 0.0, 0.0, 0.0);
        serverLevel.sendParticles(fireballType, pos.x, pos.y + 0.8, pos.z, 1, 0.0, 0.0, 0.0, 0.0);
        serverLevel.sendParticles(auraType, pos.x, pos.y + 0.6, pos.z, 1, 0.0, 0.0, 0.0, 0.0);

        int stylizedSmokeCount = 18;
        for (int i = 0; i < stylizedSmokeCount; i++) {
            double angle = random.nextDouble() * 2.0 * Math.PI;
            // Stylized smoke starts 0.3 to 1.2 blocks out, times radiusScale, and drifts outward
            // along the same angle while rising.
            double dist = (0.3 + random.nextDouble() * 0.9) * radiusScale;
            double sx = pos.x + Math.cos(angle) * dist;
            double sy = pos.y + 0.4 + random.nextDouble() * 1.1;
            double sz = pos.z + Math.sin(angle) * dist;
            
            double vx = Math.cos(angle) * (0.04 + random.nextDouble() * 0.08);
            double vy = 0.04 + random.nextDouble() * 0.07;
            double vz = Math.sin(angle) * (0.04 + random.nextDouble() * 0.08);
            serverLevel.sendParticles(stylizedSmokeType, sx, sy, sz, 0, vx, vy, vz, 1.0);
        }

        // With count 24, the three values after it are a random spread per axis rather than a
        // velocity, so 24 poofs scatter in a box scaled by radiusScale with speed 0.04.
        serverLevel.sendParticles(ParticleTypes.POOF, pos.x, pos.y + 0.25, pos.z, 24, 0.45 * radiusScale, 0.25 * radiusScale, 0.45 * radiusScale, 0.04);

        int groundFlames = 16;
        for (int i = 0; i < groundFlames; i++) {
            double angle = random.nextDouble() * 2.0 * Math.PI;
            double dist = (0.8 + random.nextDouble() * 1.6) * radiusScale;
            double fx = pos.x + Math.cos(angle) * dist;
            double fy = pos.y + 0.05 + random.nextDouble() * 0.06;
            double fz = pos.z + Math.sin(angle) * dist;
            
            serverLevel.sendParticles(ParticleTypes.FLAME, fx, fy, fz, 1, 0.0, 0.015, 0.0, 0.01);
            // Every fourth flame (i = 0, 4, 8 and 12) adds a lava particle, four in all.
            if (i % 4 == 0) {
                serverLevel.sendParticles(ParticleTypes.LAVA, fx, fy, fz, 1, 0.0, 0.02, 0.0, 0.0);
            }
        }

        int smokeCount = 35;
        for (int i = 0; i < smokeCount; i++) {
            double theta = random.nextDouble() * 2.0 * Math.PI;
            // Uses the same upward hemisphere as the realistic style, but with fewer puffs (35) of
            // the built-in smoke particle.
            double phi = random.nextDouble() * Math.PI * 0.48;
            double spd = 0.16 + random.nextDouble() * 0.24;
            spd *= radiusScale;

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
     * Most particles sit at fixed offsets rather than random ones, so the burst has the same shape
     * every time; only the soot and the upward speeds are random. The offsets are multiplied by
     * radiusScale, so a larger blast enlarges the whole pattern.
     */
    public static void spawnVanilla16x16ExplosionEffects(ServerLevel serverLevel, Vec3 pos, double radiusScale, RandomSource random) {
        SimpleParticleType vanillaFireball = ModParticles.VANILLA_FIREBALL;
        SimpleParticleType vanillaSmoke = ModParticles.VANILLA_SMOKE;
        SimpleParticleType vanillaWhitePuff = ModParticles.VANILLA_WHITE_PUFF;
        SimpleParticleType vanillaSoot = ModParticles.VANILLA_SOOT;
        SimpleParticleType vanillaAura = ModParticles.VANILLA_AURA;

        serverLevel.sendParticles(vanillaFireball, pos.x, pos.y + 0.85, pos.z, 1, 0.0, 0.0, 0.0, 0.0);
        serverLevel.sendParticles(vanillaAura, pos.x, pos.y + 0.8, pos.z, 1, 0.0, 0.0, 0.0, 0.0);

        double[][] smokeOffsets = {
            {-0.25, 1.65, 0.05},
            {0.35, 1.70, -0.10},
            {0.95, 1.45, 0.10},
            {1.25, 1.05, -0.05},
            {0.75, 0.55, 0.15},
            {-0.65, 1.40, -0.15}
        };

        for (double[] offset : smokeOffsets) {
            double sx = pos.x + offset[0] * radiusScale;
            double sy = pos.y + offset[1] * radiusScale;
            double sz = pos.z + offset[2] * radiusScale;
            // Drift is proportional to the horizontal offset, so each puff moves away from the
            // centre on its own side; for example, an x offset of 1.25 drifts at 0.0375.
            double vx = offset[0] * 0.03;
            double vy = 0.025 + random.nextDouble() * 0.03;
            double vz = offset[2] * 0.03;
            serverLevel.sendParticles(vanillaSmoke, sx, sy, sz, 0, vx, vy, vz, 1.0);
        }

        double[][] whitePuffOffsets = {
            {-1.35, 1.15, -0.10},
            {-1.25, 0.65, 0.05},
            {-0.95, 0.35, -0.15},
            {0.05, 0.45, -0.45},
            {0.25, 0.35, -0.55},
            {-0.15, 0.30, -0.40}
        };

        for (double[] offset : whitePuffOffsets) {
            double wx = pos.x + offset[0] * radiusScale;
            double wy = pos.y + offset[1] * radiusScale;
            double wz = pos.z + offset[2] * radiusScale;
            double vx = offset[0] * 0.025;
            double vy = 0.02 + random.nextDouble() * 0.02;
            double vz = offset[2] * 0.025;
            serverLevel.sendParticles(vanillaWhitePuff, wx, wy, wz, 0, vx, vy, vz, 1.0);
        }

        int sootCount = 38;
        for (int i = 0; i < sootCount; i++) {
            double theta = random.nextDouble() * 2.0 * Math.PI;
            // phi runs from -0.11π to 0.44π, so unlike in the other styles some soot heads
            // slightly downward before the 0.025 lift is added.
            double phi = (random.nextDouble() - 0.2) * Math.PI * 0.55;
            double spd = 0.14 + random.nextDouble() * 0.28;
            spd *= radiusScale;

            double vx = Math.cos(theta) * Math.cos(phi) * spd;
            double vy = Math.sin(phi) * spd + 0.025;
            double vz = Math.sin(theta) * Math.cos(phi) * spd;

            double ox = (random.nextDouble() - 0.5) * 0.6;
            double oy = 0.3 + random.nextDouble() * 0.7;
            double oz = (random.nextDouble() - 0.5) * 0.6;

            serverLevel.sendParticles(vanillaSoot, pos.x + ox, pos.y + oy, pos.z + oz, 0, vx, vy, vz, 1.0);
        }

        double[][] flameOffsets = {
            {-0.90, 0.05, -0.20},
            {-0.60, 0.05, -0.10},
            {-0.40, 0.05, 0.10},
            {0.50, 0.05, -0.60},
            {0.80, 0.05, 0.40},
            {-0.10, 0.05, 0.70}
        };

        for (double[] fOff : flameOffsets) {
            double fx = pos.x + fOff[0] * radiusScale;
            // Height is not scaled, which keeps the flames 0.05 above the blast point while their
            // horizontal spread grows with radiusScale.
            double fy = pos.y + fOff[1];
            double fz = pos.z + fOff[2] * radiusScale;
            serverLevel.sendParticles(ParticleTypes.FLAME, fx, fy, fz, 1, 0.0, 0.01, 0.0, 0.0);
        }
    }

    /**
     * Only server-side players hear anything; other living entities are found and measured but get
     * no effect here.
     */
    public static void applyConcussionEffect(Level level, Vec3 explosionPos, float explosionRadius) {
        if (!PhysicsExplosionConfig.concussionEffect || level.isClientSide()) {
            return;
        }

        // The range grows with the radius but is at least 4 blocks; for example, radius 4 with a
        // multiplier of 2.5 gives 10.
        double maxDistance = Math.max(explosionRadius * PhysicsExplosionConfig.concussionDistanceMultiplier, 4.0);
        AABB area = new AABB(
                explosionPos.x - maxDistance,
                explosionPos.y - maxDistance,
                explosionPos.z - maxDistance,
                explosionPos.x + maxDistance,
                explosionPos.y + maxDistance,
                explosionPos.z + maxDistance
        );

        // The box query takes a cube, and the distance check below trims it to a sphere, dropping
        // corner entities up to about 1.73 times maxDistance away.
        List<LivingEntity> entities = level.getEntitiesOfClass(LivingEntity.class, area,
                candidate -> candidate.isAlive() && !candidate.isSpectator());
        for (LivingEntity entity : entities) {
            double dist = entity.position().distanceTo(explosionPos);
            if (dist > maxDistance) {
                continue;
            }

            // The falloff is linear, from 1 at the blast to 0 at maxDistance, and the outermost 5%
            // of the range (factor 0.05 or less) is skipped.
            double factor = Math.max(0.0, 1.0 - (dist / maxDistance));
            if (factor <= 0.05) {
                continue;
            }

            if (entity instanceof ServerPlayer player) {
                // For example, maxDistance 10 and distance 3 give factor 0.7 and vol min(1, 0.91)
                // = 0.91, so the sound plays at volume 1.274 and pitch 1.05. playNotifySound sends
                // it to that player only.
                float vol = (float) Math.min(1.0, factor * 1.3);
                player.playNotifySound(SoundEvents.WARDEN_HEARTBEAT, SoundSource.PLAYERS, vol * 1.4f, 1.05f);
            }
        }
    }
}
