/*
 * Shared base for the loader tests. A subclass calls start from BeforeAll, which loads one loader
 * into the static game and records every public non-final config field. Before each test those
 * values are written back and a new world is made. The helpers place and read blocks, spawn and
 * list entities and debris, look up the mod's particle types by name, and count particles sent to
 * the client or blocks of one kind.
 */
package com.lornevan;

import com.lornevan.config.PhysicsExplosionConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import standin.Game;

/** Starts one loader per test class (each runs in its own JVM) and gives each test a new world and the default settings. */
abstract class GameTest {
    static final Path CONFIG = Path.of("config", "physicsexplosion.properties");
    /**
     * Names in the physicsexplosion namespace; each loader must register a provider for all of
     * them.
     */
    static final List<String> PARTICLES = List.of("shockwave_cloud", "volumetric_smoke", "fireball_core", "stylized_smoke",
            "shockwave_aura", "vanilla_fireball", "vanilla_smoke", "vanilla_white_puff", "vanilla_soot", "vanilla_aura");
    /**
     * Filled by start after the loader has run against a deleted file, so the values recorded are
     * the ones a fresh install starts from.
     */
    private static final Map<Field, Object> DEFAULTS = new HashMap<>();
    static Game game;

    static <G extends Game> G start(Callable<G> loader) throws Exception {
        // Deleted first, so a file left by an earlier run cannot change the recorded defaults.
        Files.deleteIfExists(CONFIG);
        G loaded = loader.call();
        for (Field field : PhysicsExplosionConfig.class.getFields()) {
            // Only public fields are listed, and all of this class's public non-final fields are
            // static, so reading with a null target works for each one.
            if (!Modifier.isFinal(field.getModifiers())) {
                DEFAULTS.put(field, field.get(null));
            }
        }
        game = loaded;
        return loaded;
    }

    @BeforeEach
    void newWorldWithDefaults() throws IllegalAccessException {
        for (var entry : DEFAULTS.entrySet()) {
            // Reset before newWorld, so a setting changed by one test, such as the style in the
            // style loop, does not carry into the next.
            entry.getKey().set(null, entry.getValue());
        }
        game.newWorld();
    }

    static void set(int x, int y, int z, Block block) {
        game.level.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), Block.UPDATE_ALL);
    }

    static Block block(int x, int y, int z) {
        return game.level.getBlockState(new BlockPos(x, y, z)).getBlock();
    }

    /** A stone floor at y = 0, wide enough to catch flying debris. */
    static void floor() {
        // A 61 by 61 floor, from -30 to 30 on both axes.
        for (int x = -30; x <= 30; x++) {
            for (int z = -30; z <= 30; z++) {
                set(x, 0, z, Blocks.STONE);
            }
        }
    }

    static <T extends Entity> T spawn(T entity, double x, double y, double z) {
        entity.setPos(x, y, z);
        game.level.addFreshEntity(entity);
        return entity;
    }

    static <T extends Entity> List<T> entities(Class<T> type) {
        // isInstance also matches subclasses, so asking for Entity returns every entity.
        return game.level.getAllEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    static List<FallingBlockEntity> debris() {
        return entities(FallingBlockEntity.class);
    }

    static ParticleType<?> particle(String name) {
        return BuiltInRegistries.PARTICLE_TYPE.get(ResourceLocation.fromNamespaceAndPath("physicsexplosion", name));
    }

    /** Particles of the type sent to the client, live ones and those with no provider. */
    static long sent(ParticleType<?> type) {
        var engine = game.client.particleEngine;
        // Live particles are map keys with their type as the value, so they are counted by value.
        // Particles whose type has no provider are only counted in unrendered; a missing type adds
        // 0.
        return engine.particles.values().stream().filter(type::equals).count() + engine.unrendered.getOrDefault(type, 0);
    }

    static long blocks(Block block) {
        // Scans every stored block state of the level. The count is of positions holding exactly
        // that block.
        return game.level.getBlocks().values().stream().filter(state -> state.getBlock() == block).count();
    }
}
