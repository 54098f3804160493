/*
 * Runs the shared game checks under the Fabric loader. One test checks that registration reached
 * the particle providers, the sound registry and the command. It also checks that exactly one
 * explosion hook is installed, that it comes from ExplosionMixin, and that no config screen
 * exists. The other test sets off a blast and checks debris, zombie damage, the concussion and its
 * overlay through that hook.
 */
package com.lornevan;

import com.lornevan.client.concussion.ConcussionClientManager;
import com.lornevan.fabric.mixin.ExplosionMixin;
import com.lornevan.init.ModSounds;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.FabricLoader;

import static org.junit.jupiter.api.Assertions.*;

/** The jobs as Fabric starts them. */
class FabricTest extends GameTest {
    /**
     * Kept with its own type so the test can read explosionHooks.
     */
    static FabricLoader fabric;

    @BeforeAll
    static void load() throws Exception {
        fabric = start(FabricLoader::new);
    }

    @Test
    void entryPointsRegisterEverythingAndTheMixinHooksTheExplosion() {
        for (String name : PARTICLES) {
            assertTrue(game.client.particleEngine.hasProvider(particle(name)), name);
        }
        assertSame(ModSounds.TINNITUS, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.fromNamespaceAndPath("physicsexplosion", "tinnitus")));
        assertEquals(List.of("Current explosion style: REALISTIC"), game.command(4, "/physicsexplosion style"));
        assertEquals(1, fabric.explosionHooks.size());
        assertSame(ExplosionMixin.class, fabric.explosionHooks.get(0).getDeclaringClass());
        assertFalse(game.openConfigScreen());
    }

    @Test
    void explosionDebrisDamageAndConcussionRunThroughTheFabricHooks() throws InterruptedException {
        Thread.sleep(100); // the manager ignores blasts within 60 ms of the last one
        floor();
        set(1, 1, 0, Blocks.STONE);
        // The blast at (0.5, 1.5, 0.5) has a stone block just beside it. The zombie stands three
        // blocks along +x and the player three blocks along -x.
        Zombie zombie = spawn(new Zombie(game.level), 3.5, 1, 0.5);
        game.addPlayer(-2.5, 1, 0.5);
        var explosion = game.explode(0.5, 1.5, 0.5, 1);
        assertFalse(debris().isEmpty());
        assertTrue(explosion.getToBlow().isEmpty(), "every block became debris, so the game breaks none");
        assertTrue(ConcussionClientManager.getIntensity() > 0.1);
        var frame = game.render();
        // getRGB returns ARGB, so >>> 24 isolates the alpha. A non-zero alpha at the middle of the
        // left edge means the overlay drew there.
        assertTrue(frame.image.getRGB(0, frame.guiHeight() / 2) >>> 24 > 0, "vignette at the left edge");
        float peak = ConcussionClientManager.getIntensity();
        // Five ticks let the debris move and the concussion fall from the peak recorded just
        // before.
        for (int tick = 0; tick < 5; tick++) {
            game.tick();
        }
        assertTrue(zombie.getHealth() < 20);
        assertTrue(ConcussionClientManager.getIntensity() < peak);
    }
}
