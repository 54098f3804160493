/*
 * Runs the shared game checks under the Forge loader, plus the config screen that only Forge
 * registers here. The tests check registration and the freshly written config file, and that one
 * blast yields the particle counts of a single pass. They also check that vanilla explosion
 * particles show only in the VANILLA style, and that a concussion starts, draws, shakes the camera
 * and reaches 0 within its configured duration.
 */
package com.lornevan;

import com.lornevan.client.concussion.ConcussionClientManager;
import com.lornevan.client.gui.PhysicsExplosionConfigScreen;
import com.lornevan.config.PhysicsExplosionConfig;
import com.lornevan.config.PhysicsExplosionConfig.ExplosionStyle;
import com.lornevan.init.ModSounds;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.particle.HugeExplosionParticle;
import net.minecraft.client.particle.HugeExplosionSeedParticle;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.ForgeLoader;

import static org.junit.jupiter.api.Assertions.*;

/** The jobs as Forge starts them, and what only Forge does. */
class ForgeTest extends GameTest {
    @BeforeAll
    static void load() throws Exception {
        // The returned loader is not kept. The tests reach it through the base class's game.
        start(ForgeLoader::new);
    }

    @Test
    void loadingRegistersParticlesSoundProvidersCommandConfigAndScreen() {
        for (String name : PARTICLES) {
            assertTrue(game.client.particleEngine.hasProvider(particle(name)), name);
        }
        assertSame(ModSounds.TINNITUS, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.fromNamespaceAndPath("physicsexplosion", "tinnitus")));
        // start deleted the file before loading, so it exists only if loading the mod wrote it.
        assertTrue(Files.exists(CONFIG));
        assertEquals(List.of("Current explosion style: REALISTIC"), game.command(4, "/physicsexplosion style"));
        assertTrue(game.openConfigScreen());
        assertInstanceOf(PhysicsExplosionConfigScreen.class, game.client.screen);
    }

    @Test
    void anExplosionIsHandledOnce() {
        floor();
        // If the explosion were handled twice, both counts would double, to 424 clouds and 180
        // puffs.
        game.explode(0.5, 1, 0.5, 1);
        // one pass of the realistic effect sends 212 clouds and 90 smoke puffs
        assertEquals(212, sent(particle("shockwave_cloud")));
        assertEquals(90, sent(particle("volumetric_smoke")));
    }

    @Test
    void vanillaExplosionParticlesShowOnlyInTheVanillaStyle() {
        for (ExplosionStyle style : ExplosionStyle.values()) {
            // BeforeEach runs once per test, not once per style, so each style needs its own fresh
            // world or the previous style's particles would still be live.
            game.newWorld();
            floor();
            PhysicsExplosionConfig.explosionStyle = style;
            game.explode(0.5, 1, 0.5, 3);
            // One tick lets the seed particle spawn the huge-explosion particles it emits. The
            // style counts as shown only if both kinds are live.
            game.tick();
            var live = game.client.particleEngine.particles.keySet();
            boolean shown = live.stream().anyMatch(p -> p instanceof HugeExplosionSeedParticle)
                    && live.stream().anyMatch(p -> p instanceof HugeExplosionParticle);
            assertEquals(style == ExplosionStyle.VANILLA, shown, style.name());
            // In every style, no EXPLOSION_EMITTER may end up counted as having no provider.
            assertEquals(0, game.client.particleEngine.unrendered.getOrDefault(ParticleTypes.EXPLOSION_EMITTER, 0));
        }
    }

    @Test
    void concussionTicksDrawsAndShakesTheCamera() throws InterruptedException {
        Thread.sleep(100); // the manager ignores blasts within 60 ms of the last one
        floor();
        game.addPlayer(3.5, 1, 0.5);
        game.explode(0.5, 1, 0.5, 2);
        float peak = ConcussionClientManager.getIntensity();
        assertTrue(peak > 0.1);
        var frame = game.render();
        // The check reads the middle of the bottom edge, and >>> 24 takes the alpha byte of the
        // ARGB pixel.
        assertTrue(frame.image.getRGB(frame.guiWidth() / 2, frame.guiHeight() - 1) >>> 24 > 0, "vignette at the bottom edge");
        float[] angles = game.cameraAngles();
        // A non-zero pitch, yaw or roll shows the shake was added.
        assertTrue(angles[0] != 0 || angles[1] != 0 || angles[2] != 0);
        // At 20 ticks a second, the default of 7 seconds is 140 ticks. After that the intensity
        // must be exactly 0.
        for (int tick = 0; tick < PhysicsExplosionConfig.concussionDurationSeconds * 20; tick++) {
            game.tick();
        }
        assertEquals(0, ConcussionClientManager.getIntensity());
    }
}
