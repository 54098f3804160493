/*
 * Checks the rules behind each job, mostly by calling LorneVanCore.handleExplosionDetonate with a
 * row of blocks and a hand-built list of affected positions, and otherwise through full explosions
 * with game.explode. handleExplosionDetonate edits the list it is given: positions it throws as
 * debris are removed, and what is left stays for the game to break as usual. The tests cover which
 * blocks are spared, the caps on block count and speed, the client and smoke switches, each
 * shockwave and shatter switch, conversion, debris damage, and the command's permission and
 * parsing.
 */
package com.lornevan;

import com.lornevan.config.PhysicsExplosionConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.NeoForgeLoader;

import static org.junit.jupiter.api.Assertions.*;

/** The rules the jobs rest on. */
class RulesTest extends GameTest {
    @BeforeAll
    static void load() throws Exception {
        start(NeoForgeLoader::new);
    }

    /**
     * Places the blocks along x from 0 at height 1 and returns their positions in order, so index
     * i holds x = i.
     */
    static List<BlockPos> row(Block... blocks) {
        List<BlockPos> positions = new ArrayList<>();
        for (int x = 0; x < blocks.length; x++) {
            set(x, 1, 0, blocks[x]);
            positions.add(new BlockPos(x, 1, 0));
        }
        return positions;
    }

    /**
     * A set, so it tells which kinds became debris but not how many.
     */
    static Set<Block> debrisBlocks() {
        return debris().stream().map(d -> d.getBlockState().getBlock()).collect(Collectors.toSet());
    }

    @Test
    void airUnbreakableAndExcludedPlantsAndContainersStayInTheList() {
        List<BlockPos> affected = row(Blocks.STONE, Blocks.BEDROCK, Blocks.POPPY, Blocks.CHEST, Blocks.AIR);
        // The centre is at x 2 with power 2; only the stone at x 0 becomes debris.
        LorneVanCore.handleExplosionDetonate(game.level, new Vec3(2, 1, 0), 2, affected);
        assertEquals(Set.of(Blocks.STONE), debrisBlocks());
        // The kept positions stay in their original order: bedrock, poppy, chest, air.
        assertEquals(List.of(new BlockPos(1, 1, 0), new BlockPos(2, 1, 0), new BlockPos(3, 1, 0), new BlockPos(4, 1, 0)), affected);

        game.newWorld();
        // With both exclusions off, poppy and chest are thrown too, while bedrock and air still
        // stay.
        PhysicsExplosionConfig.excludePlantsAndFoliage = false;
        PhysicsExplosionConfig.excludeContainers = false;
        affected = row(Blocks.STONE, Blocks.BEDROCK, Blocks.POPPY, Blocks.CHEST, Blocks.AIR);
        LorneVanCore.handleExplosionDetonate(game.level, new Vec3(2, 1, 0), 2, affected);
        assertEquals(Set.of(Blocks.STONE, Blocks.POPPY, Blocks.CHEST), debrisBlocks());
        assertEquals(List.of(new BlockPos(1, 1, 0), new BlockPos(4, 1, 0)), affected);
    }

    @Test
    void atMostMaxBlocksBecomeDebrisAtCappedSpeeds() {
        PhysicsExplosionConfig.maxBlocksPerExplosion = 3;
        PhysicsExplosionConfig.maxBlockSpeed = 0.2;
        // Six stones in reach but a cap of 3: three become debris and the other three stay in the
        // list.
        List<BlockPos> affected = row(Blocks.STONE, Blocks.STONE, Blocks.STONE, Blocks.STONE, Blocks.STONE, Blocks.STONE);
        LorneVanCore.handleExplosionDetonate(game.level, new Vec3(0, 1, 0), 4, affected);
        assertEquals(3, debris().size());
        assertEquals(3, affected.size());
        for (var piece : debris()) {
            Vec3 motion = piece.getDeltaMovement();
            // A maxBlockSpeed of 0.2 caps horizontal speed, while vertical speed is held to 0.65
            // regardless.
            assertTrue(Math.hypot(motion.x, motion.z) <= 0.2 + 1e-9 && motion.y <= 0.65);
        }

        // A cap of 0 throws nothing more: the world is not reset, so the three pieces from before
        // are all that exist and the list keeps its three positions.
        PhysicsExplosionConfig.maxBlocksPerExplosion = 0;
        LorneVanCore.handleExplosionDetonate(game.level, new Vec3(0, 1, 0), 4, affected);
        assertEquals(3, debris().size());
        assertEquals(3, affected.size());
    }

    @Test
    void nothingHappensOnTheClientAndNoSmokeWhenCustomSmokeIsOff() {
        List<BlockPos> affected = row(Blocks.STONE);
        // On the client level the call does nothing at all: list untouched, no debris, no
        // particles.
        LorneVanCore.handleExplosionDetonate(game.client.level, new Vec3(0, 1, 0), 2, affected);
        assertEquals(1, affected.size());
        assertTrue(debris().isEmpty() && game.client.particleEngine.particles.isEmpty());

        // With custom smoke off, debris is still thrown but no particle reaches the client.
        PhysicsExplosionConfig.customSmokeParticles = false;
        LorneVanCore.handleExplosionDetonate(game.level, new Vec3(0, 1, 0), 2, affected);
        assertEquals(1, debris().size());
        assertTrue(game.client.particleEngine.particles.isEmpty());
    }

    @Test
    void eachShockwaveSwitchSparesItsKindAndNothingPastTheEdgeMoves() {
        Map<String, Consumer<Boolean>> switches = Map.of(
                "living", on -> PhysicsExplosionConfig.shockwavePushEntities = on,
                "item", on -> PhysicsExplosionConfig.shockwavePushItems = on,
                "projectile", on -> PhysicsExplosionConfig.shockwaveDeflectProjectiles = on);
        // Map.forEach has no fixed order, so each round starts in a new world and switches its
        // kind back on at the end.
        switches.forEach((kind, setting) -> {
            game.newWorld();
            setting.accept(false);
            Map<String, Entity> targets = Map.of("living", spawn(new Zombie(game.level), 3, 1, 0),
                    "item", spawn(new ItemEntity(game.level, 0, 0, 0), -3, 1, 0), "projectile", spawn(new Arrow(game.level), 0, 3, 3));
            Entity beyondEdge = spawn(new Zombie(game.level), 0, 1, -6);
            set(0, 0, 0, Blocks.STONE);
            game.explode(0, 1, 0, 1);
            // An entity moves exactly when its kind's switch is still on.
            targets.forEach((name, entity) -> assertEquals(!name.equals(kind), entity.getDeltaMovement().length() > 0, kind + " off, " + name));
            // A zombie six blocks away is past the shockwave of a power 1 blast and stays still.
            assertEquals(0, beyondEdge.getDeltaMovement().length());
            setting.accept(true);
        });
    }

    @Test
    void eachShatterSwitchSparesItsKindAndPlainBlocksNeverShatter() {
        PhysicsExplosionConfig.fragileShatterChance = 10.0; // every draw succeeds within the shell
        // OAK_PLANKS keys the master fragileBlockShatter switch; planks are a plain block and must
        // never shatter.
        Map<Block, Consumer<Boolean>> switches = Map.of(
                Blocks.GLASS, on -> PhysicsExplosionConfig.shatterGlass = on,
                Blocks.TORCH, on -> PhysicsExplosionConfig.shatterTorchesAndLanterns = on,
                Blocks.OAK_LEAVES, on -> PhysicsExplosionConfig.shatterLeaves = on,
                Blocks.OAK_PLANKS, on -> PhysicsExplosionConfig.fragileBlockShatter = on);
        switches.forEach((spared, setting) -> {
            game.newWorld();
            setting.accept(false);
            set(3, 1, 0, Blocks.GLASS);
            set(-3, 1, 0, Blocks.TORCH);
            set(0, 1, 3, Blocks.OAK_LEAVES);
            set(0, 1, -3, Blocks.OAK_PLANKS);
            set(0, 0, 0, Blocks.STONE);
            game.explode(0.5, 1, 0.5, 1);
            // With the master switch off nothing shatters; otherwise only the kind switched off
            // survives.
            boolean allOff = spared == Blocks.OAK_PLANKS;
            assertEquals(!allOff && spared != Blocks.GLASS, block(3, 1, 0) == Blocks.AIR, "glass, with " + spared + " spared");
            assertEquals(!allOff && spared != Blocks.TORCH, block(-3, 1, 0) == Blocks.AIR, "torch, with " + spared + " spared");
            assertEquals(!allOff && spared != Blocks.OAK_LEAVES, block(0, 1, 3) == Blocks.AIR, "leaves, with " + spared + " spared");
            assertEquals(Blocks.OAK_PLANKS, block(0, 1, -3));
            setting.accept(true);
        });
    }

    @Test
    void conversionKeepsThePillarAxisAndIsOffWhenSwitchedOffOrAtNoChance() {
        PhysicsExplosionConfig.blockConversionChance = 1.0;
        // A log lying along x near the blast; with a chance of 1 it must become a stripped log
        // still lying along x.
        game.level.setBlock(new BlockPos(2, 1, 0), Blocks.OAK_LOG.defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.X), Block.UPDATE_ALL);
        set(0, 0, 0, Blocks.STONE);
        game.explode(0.5, 1, 0.5, 1);
        var stripped = game.level.getBlockState(new BlockPos(2, 1, 0));
        assertEquals(Blocks.STRIPPED_OAK_LOG, stripped.getBlock());
        assertEquals(Direction.Axis.X, stripped.getValue(RotatedPillarBlock.AXIS));

        // No block may convert with the switch off, nor with a chance of 0.001 in one blast.
        for (Runnable off : List.<Runnable>of(() -> PhysicsExplosionConfig.blockConversion = false,
                () -> PhysicsExplosionConfig.blockConversionChance = 0.001)) {
            game.newWorld();
            off.run();
            floor();
            game.explode(0.5, 1, 0.5, 1);
            assertEquals(0, blocks(Blocks.COBBLESTONE) + blocks(Blocks.GRAVEL));
        }
    }

    /** A stone block thrown at a zombie standing on a ledge out of the blast's reach. */
    static Zombie throwDebrisAtZombie() {
        // With pushes and explosion damage off, only the flying stone can harm the zombie.
        PhysicsExplosionConfig.shockwavePushEntities = false;
        PhysicsExplosionConfig.hurtEntities = false;
        set(1, 5, 0, Blocks.STONE);
        set(3, 4, 0, Blocks.STONE);
        Zombie zombie = spawn(new Zombie(game.level), 3.5, 5, 0.5);
        game.explode(0.5, 5.5, 0.5, 1);
        for (int tick = 0; tick < 5; tick++) {
            game.tick();
        }
        return zombie;
    }

    @Test
    void debrisDamageIsCappedAndOffWithItsSwitch() {
        PhysicsExplosionConfig.debrisMaxDamage = 0.5;
        // A zombie at its full 20 health loses exactly the 0.5 cap.
        assertEquals(19.5F, throwDebrisAtZombie().getHealth());

        game.newWorld();
        PhysicsExplosionConfig.debrisKineticDamage = false;
        // In a fresh world with debris damage switched off, the hit leaves full health.
        assertEquals(20F, throwDebrisAtZombie().getHealth());
    }

    @Test
    void commandRefusesSourcesBelowLevelTwoAndRejectsNonBooleans() {
        // Level 0 fails the command's requirement, so no node matches and the style keeps its
        // default.
        assertTrue(game.command(0, "/physicsexplosion style cartoon").get(0).startsWith("Unknown or incomplete command"));
        assertEquals(PhysicsExplosionConfig.ExplosionStyle.REALISTIC, PhysicsExplosionConfig.explosionStyle);
        // Level 2 reaches the argument, where a word that is not a boolean is refused and the
        // switch stays on.
        assertEquals(List.of("Invalid boolean, expected 'true' or 'false' but found 'maybe'"), game.command(2, "/physicsexplosion conversion maybe"));
        assertTrue(PhysicsExplosionConfig.blockConversion);
    }
}
