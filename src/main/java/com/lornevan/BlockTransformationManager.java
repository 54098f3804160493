/*
 * Turns blocks near an explosion into worn or broken variants, such as stone into cobblestone or
 * gravel and logs into their stripped forms. A static table, filled once when the class loads,
 * maps each source block to weighted replacement candidates. applyBlockTransformations gathers
 * positions next to the removed blocks and inside a sphere around the blast. It filters out air,
 * unbreakable blocks, block entities and fragile or foliage blocks, then rolls the configured
 * chance per position. Winners go through getTransformedState, which makes the weighted pick and
 * keeps the pillar axis. Each position is visited at most once per call, so a converted block is
 * not converted again by the same explosion.
 */
package com.lornevan;

import com.lornevan.config.PhysicsExplosionConfig;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class BlockTransformationManager {
    /**
     * A weight is relative to the sum of the weights in its list, not a percentage, so only the
     * ratios within one source's list matter.
     */
    public record WeightedBlock(Block block, int weight) {
    }

    /**
     * Maps a source block to its candidate list; it is written only by register during static
     * initialisation and only read afterwards.
     */
    private static final Map<Block, List<WeightedBlock>> TRANSFORMATION_RULES = new HashMap<>();

    static {
        // Naturals -> Dirts and roots
        register(Blocks.GRASS_BLOCK, new WeightedBlock(Blocks.COARSE_DIRT, 60), new WeightedBlock(Blocks.ROOTED_DIRT, 40));
        register(Blocks.DIRT, new WeightedBlock(Blocks.COARSE_DIRT, 65), new WeightedBlock(Blocks.ROOTED_DIRT, 35));
        register(Blocks.DIRT_PATH, new WeightedBlock(Blocks.COARSE_DIRT, 60), new WeightedBlock(Blocks.ROOTED_DIRT, 40));
        register(Blocks.PODZOL, new WeightedBlock(Blocks.COARSE_DIRT, 60), new WeightedBlock(Blocks.ROOTED_DIRT, 40));
        register(Blocks.MYCELIUM, new WeightedBlock(Blocks.COARSE_DIRT, 60), new WeightedBlock(Blocks.ROOTED_DIRT, 40));
        register(Blocks.MOSS_BLOCK, new WeightedBlock(Blocks.COARSE_DIRT, 50), new WeightedBlock(Blocks.ROOTED_DIRT, 50));
        register(Blocks.MUD, new WeightedBlock(Blocks.PACKED_MUD, 70), new WeightedBlock(Blocks.COARSE_DIRT, 30));
        register(Blocks.MUDDY_MANGROVE_ROOTS, new WeightedBlock(Blocks.ROOTED_DIRT, 100));

        // Stone variants -> Cobble and Gravel
        register(Blocks.STONE, new WeightedBlock(Blocks.COBBLESTONE, 70), new WeightedBlock(Blocks.GRAVEL, 30));
        register(Blocks.SMOOTH_STONE, new WeightedBlock(Blocks.STONE, 60), new WeightedBlock(Blocks.COBBLESTONE, 40));
        // With a single candidate the roll always lands on it, so cobblestone becomes gravel every
        // time its conversion chance succeeds, whatever the 75 says.
        register(Blocks.COBBLESTONE, new WeightedBlock(Blocks.GRAVEL, 75));
        register(Blocks.MOSSY_COBBLESTONE, new WeightedBlock(Blocks.COBBLESTONE, 70), new WeightedBlock(Blocks.GRAVEL, 30));
        register(Blocks.STONE_BRICKS, new WeightedBlock(Blocks.CRACKED_STONE_BRICKS, 75), new WeightedBlock(Blocks.COBBLESTONE, 25));
        register(Blocks.MOSSY_STONE_BRICKS, new WeightedBlock(Blocks.CRACKED_STONE_BRICKS, 60), new WeightedBlock(Blocks.COBBLESTONE, 40));
        register(Blocks.ANDESITE, new WeightedBlock(Blocks.COBBLESTONE, 60), new WeightedBlock(Blocks.GRAVEL, 40));
        register(Blocks.DIORITE, new WeightedBlock(Blocks.COBBLESTONE, 60), new WeightedBlock(Blocks.GRAVEL, 40));
        register(Blocks.GRANITE, new WeightedBlock(Blocks.COBBLESTONE, 60), new WeightedBlock(Blocks.GRAVEL, 40));
        register(Blocks.TUFF, new WeightedBlock(Blocks.COBBLED_DEEPSLATE, 50), new WeightedBlock(Blocks.GRAVEL, 50));
        register(Blocks.CALCITE, new WeightedBlock(Blocks.DIORITE, 50), new WeightedBlock(Blocks.GRAVEL, 50));
        register(Blocks.DRIPSTONE_BLOCK, new WeightedBlock(Blocks.COBBLESTONE, 60), new WeightedBlock(Blocks.GRAVEL, 40));

        // Deepslate line
        register(Blocks.DEEPSLATE, new WeightedBlock(Blocks.COBBLED_DEEPSLATE, 100));
        register(Blocks.POLISHED_DEEPSLATE, new WeightedBlock(Blocks.COBBLED_DEEPSLATE, 100));
        register(Blocks.DEEPSLATE_BRICKS, new WeightedBlock(Blocks.CRACKED_DEEPSLATE_BRICKS, 80), new WeightedBlock(Blocks.COBBLED_DEEPSLATE, 20));
        register(Blocks.DEEPSLATE_TILES, new WeightedBlock(Blocks.CRACKED_DEEPSLATE_TILES, 80), new WeightedBlock(Blocks.COBBLED_DEEPSLATE, 20));
        register(Blocks.CHISELED_DEEPSLATE, new WeightedBlock(Blocks.CRACKED_DEEPSLATE_BRICKS, 60), new WeightedBlock(Blocks.COBBLED_DEEPSLATE, 40));

        // Sandstone line -> Sand and Gravel
        register(Blocks.SANDSTONE, new WeightedBlock(Blocks.SAND, 80), new WeightedBlock(Blocks.GRAVEL, 20));
        register(Blocks.SMOOTH_SANDSTONE, new WeightedBlock(Blocks.SANDSTONE, 50), new WeightedBlock(Blocks.SAND, 50));
        register(Blocks.CUT_SANDSTONE, new WeightedBlock(Blocks.SANDSTONE, 50), new WeightedBlock(Blocks.SAND, 50));
        register(Blocks.CHISELED_SANDSTONE, new WeightedBlock(Blocks.SANDSTONE, 50), new WeightedBlock(Blocks.SAND, 50));
        register(Blocks.RED_SANDSTONE, new WeightedBlock(Blocks.RED_SAND, 80), new WeightedBlock(Blocks.SAND, 20));
        register(Blocks.SMOOTH_RED_SANDSTONE, new WeightedBlock(Blocks.RED_SANDSTONE, 50), new WeightedBlock(Blocks.RED_SAND, 50));
        register(Blocks.CUT_RED_SANDSTONE, new WeightedBlock(Blocks.RED_SANDSTONE, 50), new WeightedBlock(Blocks.RED_SAND, 50));
        register(Blocks.CHISELED_RED_SANDSTONE, new WeightedBlock(Blocks.RED_SANDSTONE, 50), new WeightedBlock(Blocks.RED_SAND, 50));

        // Nether line
        register(Blocks.NETHERRACK, new WeightedBlock(Blocks.BLACKSTONE, 50), new WeightedBlock(Blocks.MAGMA_BLOCK, 30), new WeightedBlock(Blocks.SOUL_SOIL, 20));
        register(Blocks.NETHER_BRICKS, new WeightedBlock(Blocks.CRACKED_NETHER_BRICKS, 80), new WeightedBlock(Blocks.NETHERRACK, 20));
        register(Blocks.BLACKSTONE, new WeightedBlock(Blocks.BASALT, 60), new WeightedBlock(Blocks.COBBLED_DEEPSLATE, 40));
        register(Blocks.POLISHED_BLACKSTONE, new WeightedBlock(Blocks.BLACKSTONE, 80), new WeightedBlock(Blocks.BASALT, 20));
        register(Blocks.POLISHED_BLACKSTONE_BRICKS, new WeightedBlock(Blocks.CRACKED_POLISHED_BLACKSTONE_BRICKS, 85), new WeightedBlock(Blocks.BLACKSTONE, 15));
        // Smooth basalt has no axis property, so converted basalt loses its orientation, while
        // polished basalt turning into basalt keeps it.
        register(Blocks.BASALT, new WeightedBlock(Blocks.SMOOTH_BASALT, 70), new WeightedBlock(Blocks.BLACKSTONE, 30));
        register(Blocks.POLISHED_BASALT, new WeightedBlock(Blocks.BASALT, 100));

        // End line
        register(Blocks.END_STONE_BRICKS, new WeightedBlock(Blocks.END_STONE, 100));

        // Miscellaneous building / soils
        register(Blocks.BRICKS, new WeightedBlock(Blocks.TERRACOTTA, 60), new WeightedBlock(Blocks.CRACKED_STONE_BRICKS, 40));
        register(Blocks.MUD_BRICKS, new WeightedBlock(Blocks.PACKED_MUD, 70), new WeightedBlock(Blocks.MUD, 30));
        register(Blocks.PACKED_MUD, new WeightedBlock(Blocks.MUD, 80), new WeightedBlock(Blocks.COARSE_DIRT, 20));
        register(Blocks.CLAY, new WeightedBlock(Blocks.TERRACOTTA, 40), new WeightedBlock(Blocks.MUD, 60));
        register(Blocks.QUARTZ_BLOCK, new WeightedBlock(Blocks.QUARTZ_BRICKS, 50), new WeightedBlock(Blocks.SAND, 50));

        // Ocean floor
        register(Blocks.PRISMARINE_BRICKS, new WeightedBlock(Blocks.PRISMARINE, 100));
        register(Blocks.DARK_PRISMARINE, new WeightedBlock(Blocks.PRISMARINE, 100));

        // Wood / structural wood casings -> Stripped counterparts!
        register(Blocks.OAK_LOG, new WeightedBlock(Blocks.STRIPPED_OAK_LOG, 100));
        register(Blocks.SPRUCE_LOG, new WeightedBlock(Blocks.STRIPPED_SPRUCE_LOG, 100));
        register(Blocks.BIRCH_LOG, new WeightedBlock(Blocks.STRIPPED_BIRCH_LOG, 100));
        register(Blocks.JUNGLE_LOG, new WeightedBlock(Blocks.STRIPPED_JUNGLE_LOG, 100));
        register(Blocks.ACACIA_LOG, new WeightedBlock(Blocks.STRIPPED_ACACIA_LOG, 100));
        register(Blocks.DARK_OAK_LOG, new WeightedBlock(Blocks.STRIPPED_DARK_OAK_LOG, 100));
        register(Blocks.MANGROVE_LOG, new WeightedBlock(Blocks.STRIPPED_MANGROVE_LOG, 100));
        register(Blocks.CHERRY_LOG, new WeightedBlock(Blocks.STRIPPED_CHERRY_LOG, 100));

        register(Blocks.OAK_WOOD, new WeightedBlock(Blocks.STRIPPED_OAK_WOOD, 100));
        register(Blocks.SPRUCE_WOOD, new WeightedBlock(Blocks.STRIPPED_SPRUCE_WOOD, 100));
        register(Blocks.BIRCH_WOOD, new WeightedBlock(Blocks.STRIPPED_BIRCH_WOOD, 100));
        register(Blocks.JUNGLE_WOOD, new WeightedBlock(Blocks.STRIPPED_JUNGLE_WOOD, 100));
        register(Blocks.ACACIA_WOOD, new WeightedBlock(Blocks.STRIPPED_ACACIA_WOOD, 100));
        register(Blocks.DARK_OAK_WOOD, new WeightedBlock(Blocks.STRIPPED_DARK_OAK_WOOD, 100));
        register(Blocks.MANGROVE_WOOD, new WeightedBlock(Blocks.STRIPPED_MANGROVE_WOOD, 100));
        register(Blocks.CHERRY_WOOD, new WeightedBlock(Blocks.STRIPPED_CHERRY_WOOD, 100));

        register(Blocks.CRIMSON_STEM, new WeightedBlock(Blocks.STRIPPED_CRIMSON_STEM, 100));
        register(Blocks.WARPED_STEM, new WeightedBlock(Blocks.STRIPPED_WARPED_STEM, 100));
        register(Blocks.CRIMSON_HYPHAE, new WeightedBlock(Blocks.STRIPPED_CRIMSON_HYPHAE, 100));
        register(Blocks.WARPED_HYPHAE, new WeightedBlock(Blocks.STRIPPED_WARPED_HYPHAE, 100));

        // Ice structures
        register(Blocks.PACKED_ICE, new WeightedBlock(Blocks.ICE, 100));
        register(Blocks.BLUE_ICE, new WeightedBlock(Blocks.PACKED_ICE, 100));

        // Copper components
        register(Blocks.COPPER_BLOCK, new WeightedBlock(Blocks.EXPOSED_COPPER, 100));
        register(Blocks.EXPOSED_COPPER, new WeightedBlock(Blocks.WEATHERED_COPPER, 100));
        register(Blocks.CUT_COPPER, new WeightedBlock(Blocks.EXPOSED_CUT_COPPER, 100));
    }

    /**
     * Arrays.asList wraps the varargs array in a fixed-size list; put replaces any earlier entry,
     * so registering the same source twice keeps only the later targets.
     */
    private static void register(Block source, WeightedBlock... targets) {
        TRANSFORMATION_RULES.put(source, Arrays.asList(targets));
    }

    /**
     * Tests only for a key, so a source registered with no targets would still report true, and
     * getTransformedState would then return null for it.
     */
    public static boolean hasTransformation(Block block) {
        return TRANSFORMATION_RULES.containsKey(block);
    }

    /**
     * Returns null when the block has no rule or its weights sum to zero or less, so callers must
     * check for null before placing the result.
     */
    public static BlockState getTransformedState(BlockState originalState, RandomSource random) {
        List<WeightedBlock> candidates = TRANSFORMATION_RULES.get(originalState.getBlock());
        if (candidates == null || candidates.isEmpty()) {
            return null;
        }

        int totalWeight = 0;
        for (WeightedBlock wb : candidates) {
            totalWeight += wb.weight();
        }

        // The roll needs a positive bound, so a non-positive total stops here instead of reaching
        // nextInt.
        if (totalWeight <= 0) return null;

        // Cumulative walk over the list: for stone (cobblestone 70, gravel 30) a roll of 0 to 69
        // stops at cobblestone, and a roll of 70 passes cobblestone because 70 < 70 fails, then
        // stops at gravel because 70 < 100.
        int roll = random.nextInt(totalWeight);
        int current = 0;
        Block selectedBlock = null;
        for (WeightedBlock wb : candidates) {
            current += wb.weight();
            if (roll < current) {
                selectedBlock = wb.block();
                break;
            }
        }
        if (selectedBlock == null) {
            selectedBlock = candidates.get(0).block();
        }

        // Only the chosen block's default state is used, so no property of the original except the
        // axis below carries over.
        BlockState newState = selectedBlock.defaultBlockState();
        // Retain axis so pillars keep their orientation
        if (originalState.hasProperty(RotatedPillarBlock.AXIS) && newState.hasProperty(RotatedPillarBlock.AXIS)) {
            newState = newState.setValue(RotatedPillarBlock.AXIS, originalState.getValue(RotatedPillarBlock.AXIS));
        }
        return newState;
    }

    /**
     * Runs only on the server with conversion enabled. The positions passed in are the blast's own
     * blocks; they are excluded, and only their surroundings may change.
     */
    public static void applyBlockTransformations(Level level, Vec3 explosionPos, float explosionRadius, Collection<BlockPos> removedOrAffectedBlocks) {
        if (!PhysicsExplosionConfig.blockConversion || level.isClientSide()) return;

        double chance = PhysicsExplosionConfig.blockConversionChance;
        // A chance at or below 0.001 counts as off and skips the whole scan.
        if (chance <= 0.001) return;

        RandomSource random = level.getRandom();
        Set<BlockPos> candidatePositions = new HashSet<>();
        // Copied into a set so membership checks are fast and duplicate positions in the input
        // collapse.
        Set<BlockPos> excludedPositions = new HashSet<>(removedOrAffectedBlocks);

        // Add adjacent blocks to directly affected positions
        for (BlockPos pos : removedOrAffectedBlocks) {
            // Face neighbours are added whatever their distance, so blocks touching the crater
            // qualify even when they lie outside the sphere below.
            for (Direction dir : Direction.values()) {
                BlockPos neighbor = pos.relative(dir);
                if (!excludedPositions.contains(neighbor)) {
                    candidatePositions.add(neighbor);
                }
            }
        }

        // Add blocks inside a sphere of the blast radius scaled by the configured multiplier (at least 3 blocks)
        double maxRadius = Math.max(explosionRadius * PhysicsExplosionConfig.blockConversionRadiusMultiplier, 3.0);
        double maxRadiusSq = maxRadius * maxRadius;
        int minX = (int) Math.floor(explosionPos.x - maxRadius);
        int maxX = (int) Math.ceil(explosionPos.x + maxRadius);
        // Only Y is clamped to the build range; the X and Z bounds follow the sphere directly.
        int minY = (int) Math.max(level.getMinBuildHeight(), Math.floor(explosionPos.y - maxRadius));
        int maxY = (int) Math.min(level.getMaxBuildHeight() - 1, Math.ceil(explosionPos.y + maxRadius));
        int minZ = (int) Math.floor(explosionPos.z - maxRadius);
        int maxZ = (int) Math.ceil(explosionPos.z + maxRadius);

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                // The scanned box grows with the cube of the radius, so raising the multiplier
                // sharply raises the number of positions checked per explosion.
                for (int y = minY; y <= maxY; y++) {
                    BlockPos p = new BlockPos(x, y, z);
                    if (!excludedPositions.contains(p) && !candidatePositions.contains(p)) {
                        // distToCenterSqr measures from the block's centre, offset by 0.5 on each
                        // axis, so a block counts when its centre lies inside the sphere.
                        double distSq = p.distToCenterSqr(explosionPos);
                        if (distSq <= maxRadiusSq) {
                            candidatePositions.add(p);
                        }
                    }
                }
            }
        }

        // Apply transformations
        for (BlockPos pos : candidatePositions) {
            // Neighbour positions were added without a height check, so any that fall above or
            // below the world are dropped here.
            if (level.isOutsideBuildHeight(pos)) continue;

            BlockState state = level.getBlockState(pos);
            // A negative destroy speed marks unbreakable blocks such as bedrock.
            if (state.isAir() || state.getDestroySpeed(level, pos) < 0) continue;
            // Either the state flag or an actual block entity at the position excludes it, so this
            // method never replaces blocks that carry a block entity.
            if (state.hasBlockEntity()) continue;
            if (level.getBlockEntity(pos) != null) continue;
            if (LorneVanCore.isFragileOrFoliage(level, pos, state)) continue;

            if (hasTransformation(state.getBlock())) {
                // The chance is rolled per eligible position before the weighted pick; at 0.25,
                // about a quarter of eligible blocks convert.
                if (random.nextDouble() < chance) {
                    BlockState newState = getTransformedState(state, random);
                    // The write is skipped when nothing would change. UPDATE_ALL notifies
                    // neighbours and sends the change to clients.
                    if (newState != null && !newState.equals(state)) {
                        level.setBlock(pos, newState, Block.UPDATE_ALL);
                    }
                }
            }
        }
    }
}
