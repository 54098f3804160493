/*
 * Breaks fragile blocks left standing around an explosion. A server-side pass scans the block cube
 * around the blast and keeps only positions in a spherical shell outside the core. It destroys
 * glass, leaves and small decorations there by a random roll weighted by distance. The three
 * static classifier methods decide what counts as fragile, and each is consulted only when its
 * category is enabled in PhysicsExplosionConfig. Settings are read from the static config fields
 * at the start of every call, and the caller passes the positions the explosion already removed so
 * they are skipped.
 */
package com.lornevan;

import com.lornevan.config.PhysicsExplosionConfig;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.CandleCakeBlock;
import net.minecraft.world.level.block.EndRodBlock;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.PointedDripstoneBlock;
import net.minecraft.world.level.block.RedstoneTorchBlock;
import net.minecraft.world.level.block.RedstoneWallTorchBlock;
import net.minecraft.world.level.block.SeaPickleBlock;
import net.minecraft.world.level.block.StainedGlassBlock;
import net.minecraft.world.level.block.TintedGlassBlock;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.TripWireHookBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class FragileStructureManager {

    /**
     * explosionRadius sets the size of the shell; blownBlocks may be null, in which case no
     * position is excluded.
     */
    public static void applyFragileShatter(Level level, Vec3 explosionPos, float explosionRadius, Collection<BlockPos> blownBlocks) {
        // Returns at once on the client or when the master toggle is off, so only the server
        // changes blocks.
        if (!PhysicsExplosionConfig.fragileBlockShatter || level.isClientSide()) {
            return;
        }

        boolean shatterGlass = PhysicsExplosionConfig.shatterGlass;
        boolean shatterTorches = PhysicsExplosionConfig.shatterTorchesAndLanterns;
        boolean shatterLeaves = PhysicsExplosionConfig.shatterLeaves;
        double radiusMultiplier = PhysicsExplosionConfig.fragileRadiusMultiplier;
        double baseChance = PhysicsExplosionConfig.fragileShatterChance;
        boolean dropItems = PhysicsExplosionConfig.dropItemOnBreak;

        // With all three categories off no block could qualify, so the whole scan is skipped.
        if (!shatterGlass && !shatterTorches && !shatterLeaves) {
            return;
        }

        // The outer radius is at least 4.5 and the inner at least 1.5. For example, radius 4 with
        // multiplier 1.5 gives an outer radius of 6.0 and an inner of 2.8, so only block centres
        // 2.8 to 6.0 away are candidates. Squared values let the loop compare distances without a
        // square root.
        double maxRadius = Math.max(explosionRadius * radiusMultiplier, 4.5D);
        double minRadius = Math.max(explosionRadius * 0.7D, 1.5D);
        double maxRadiusSq = maxRadius * maxRadius;
        double minRadiusSq = minRadius * minRadius;

        int minX = (int) Math.floor(explosionPos.x - maxRadius);
        int maxX = (int) Math.ceil(explosionPos.x + maxRadius);
        // Y bounds are clamped to the build height so no position outside the world is queried; X
        // and Z are not clamped.
        int minY = (int) Math.max(level.getMinBuildHeight(), Math.floor(explosionPos.y - maxRadius));
        int maxY = (int) Math.min(level.getMaxBuildHeight() - 1, Math.ceil(explosionPos.y + maxRadius));
        int minZ = (int) Math.floor(explosionPos.z - maxRadius);
        int maxZ = (int) Math.ceil(explosionPos.z + maxRadius);

        // Copied into a HashSet so the membership test for each position is constant time,
        // whatever collection the caller passed.
        Set<BlockPos> excluded = blownBlocks != null ? new HashSet<>(blownBlocks) : new HashSet<>();
        RandomSource random = level.getRandom();

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                for (int y = minY; y <= maxY; y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (excluded.contains(pos)) {
                        continue;
                    }

                    // Distance is measured to the block centre, which turns the bounding cube into
                    // a shell; the core inside minRadius is left to the explosion itself.
                    double distSq = pos.distToCenterSqr(explosionPos);
                    if (distSq > maxRadiusSq || distSq < minRadiusSq) {
                        continue;
                    }

                    BlockState state = level.getBlockState(pos);
                    // A negative destroy speed marks an unbreakable block, and such blocks are
                    // skipped.
                    if (state.isAir() || state.getDestroySpeed(level, pos) < 0.0F) {
                        continue;
                    }

                    // Blocks that have a block entity, checked both by state and in the world, are
                    // never destroyed by this pass.
                    if (state.hasBlockEntity() || level.getBlockEntity(pos) != null) {
                        continue;
                    }

                    boolean isGlass = shatterGlass && isGlassBlock(state);
                    boolean isLeaves = shatterLeaves && isLeavesBlock(state);
                    boolean isTorchOrLantern = shatterTorches && isFragileDecoration(state);

                    if (!(isGlass || isLeaves || isTorchOrLantern)) {
                        continue;
                    }

                    // Chance falls off from the inner to the outer radius, with a floor of 0.15
                    double dist = Math.sqrt(distSq);
                    double norm = Math.min(1.0D, Math.max(0.0D, (dist - minRadius) / (maxRadius - minRadius)));
                    // Example with base chance 0.8 and a shell of 2.8 to 6.0: at 2.8, norm is 0
                    // and the chance is 0.8; at 6.0, norm is 1 and the chance is 0.35 × 0.8 =
                    // 0.28. A base of 0.2 at the edge would give 0.07, which is raised to the
                    // floor of 0.15.
                    double chance = Math.max(0.15D, (1.0D - norm * 0.65D) * baseChance);

                    if (random.nextDouble() >= chance) {
                        continue;
                    }

                    // Drops loot only when dropItems is set.
                    level.destroyBlock(pos, dropItems);

                    // About a third of shattered glass blocks play an extra break sound, with the
                    // pitch varied between 0.9 and 1.2.
                    if (isGlass && random.nextFloat() < 0.35F) {
                        level.playSound(null, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D,
                            SoundEvents.GLASS_BREAK, SoundSource.BLOCKS, 0.8F, 0.9F + random.nextFloat() * 0.3F);
                    }
                }
            }
        }
    }

    /**
     * Glass-like classes count only if their description id contains "glass" or they carry the
     * impermeable tag. Members of the iron bars class need "glass" or "pane" in the id and never
     * consult the tag. Any other block falls back to the impermeable tag alone.
     */
    public static boolean isGlassBlock(BlockState state) {
        Block block = state.getBlock();

        if (block instanceof TransparentBlock || block instanceof StainedGlassBlock || block instanceof TintedGlassBlock) {
            String name = block.getDescriptionId().toLowerCase();
            return name.contains("glass") || state.is(BlockTags.IMPERMEABLE);
        }

        if (block instanceof IronBarsBlock) {
            String name = block.getDescriptionId().toLowerCase();
            return name.contains("glass") || name.contains("pane");
        }

        return state.is(BlockTags.IMPERMEABLE);
    }

    /**
     * Matches by class or by the leaves tag, so tagged blocks outside the LeavesBlock hierarchy
     * also count.
     */
    public static boolean isLeavesBlock(BlockState state) {
        Block block = state.getBlock();
        return block instanceof LeavesBlock || state.is(BlockTags.LEAVES);
    }

    /**
     * Class checks come first and return true on any match. Blocks of other classes still qualify
     * through the fire, small flower, flower pot, candle or candle cake tags.
     */
    public static boolean isFragileDecoration(BlockState state) {
        Block block = state.getBlock();

        if (block instanceof TorchBlock || block instanceof WallTorchBlock) {
            return true;
        }

        if (block instanceof LanternBlock) {
            return true;
        }

        if (block instanceof RedstoneTorchBlock || block instanceof RedstoneWallTorchBlock) {
            return true;
        }

        if (block instanceof CandleBlock || block instanceof CandleCakeBlock) {
            return true;
        }

        if (block instanceof EndRodBlock || block instanceof FlowerPotBlock) {
            return true;
        }

        if (block instanceof PointedDripstoneBlock || block instanceof AmethystClusterBlock) {
            return true;
        }

        if (block instanceof SeaPickleBlock) {
            return true;
        }

        if (block instanceof LeverBlock || block instanceof ButtonBlock) {
            return true;
        }

        if (block instanceof TripWireHookBlock) {
            return true;
        }

        return state.is(BlockTags.FIRE) || 
               state.is(BlockTags.SMALL_FLOWERS) || 
               state.is(BlockTags.FLOWER_POTS) ||
               state.is(BlockTags.CANDLES) ||
               state.is(BlockTags.CANDLE_CAKES);
    }
}
