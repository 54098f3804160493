/*
 * Drives the explosion mod through a game started once with NeoForgeLoader and checks each job as
 * a player would see it. It covers what loading registers, blocks thrown as debris that land
 * again, the particles each style sends, shockwave pushes, fragile blocks shattering, block
 * conversion, debris hits, the heartbeat and concussion overlay, particle providers, the command
 * and the config screen. Every test works on the shared static game, reads and writes the static
 * fields of PhysicsExplosionConfig, and calls game.newWorld() to run a later phase in a fresh
 * world. The assertions expect each test to begin at the default settings, such as the REALISTIC
 * style with block conversion on, so a setting changed in one test must not be left for the next.
 */
package com.lornevan;

import com.lornevan.client.concussion.ConcussionClientManager;
import com.lornevan.client.gui.PhysicsExplosionConfigScreen;
import com.lornevan.client.particle.FireballCoreParticle;
import com.lornevan.client.particle.ShockwaveAuraParticle;
import com.lornevan.client.particle.ShockwaveCloudParticle;
import com.lornevan.client.particle.StylizedSmokeParticle;
import com.lornevan.client.particle.VolumetricSmokeParticle;
import com.lornevan.config.PhysicsExplosionConfig;
import com.lornevan.config.PhysicsExplosionConfig.ExplosionStyle;
import com.lornevan.init.ModSounds;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.NeoForgeLoader;

import static org.junit.jupiter.api.Assertions.*;

/** The jobs as NeoForge starts them. */
class NeoForgeTest extends GameTest {
    /**
     * Kept from start so the registration test can look up the mod container's extensions.
     */
    static NeoForgeLoader neoForge;

    @BeforeAll
    static void load() throws Exception {
        neoForge = start(NeoForgeLoader::new);
    }

    @Test
    void loadingRegistersParticlesSoundProvidersConfigAndScreen() {
        // Every name in PARTICLES needs a provider on the client particle engine; the name is the
        // failure message, so a miss names the particle.
        for (String name : PARTICLES) {
            assertTrue(game.client.particleEngine.hasProvider(particle(name)), name);
        }
        // The entry registered as physicsexplosion:tinnitus must be the very object held in
        // ModSounds.TINNITUS, not merely an equal sound.
        assertSame(ModSounds.TINNITUS, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.fromNamespaceAndPath("physicsexplosion", "tinnitus")));
        // Loading alone must write the config file.
        assertTrue(Files.exists(CONFIG));
        // The config screen factory must be attached to the mod container, which is where
        // NeoForge's mod list finds it.
        assertTrue(neoForge.container.getCustomExtension(IConfigScreenFactory.class).isPresent());
    }

    @Test
    void explosionThrowsBlocksAsDebrisThatLandsAsBlocks() {
        floor();
        // A 3 by 3 layer of planks at height 5 around a power 2 blast centred at (0.5, 5.5, 0.5),
        // so all nine lie within reach.
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                set(x, 5, z, Blocks.OAK_PLANKS);
            }
        }
        var explosion = game.explode(0.5, 5.5, 0.5, 2);
        List<BlockPos> left = explosion.getToBlow();
        // All nine planks must be turned into debris.
        assertEquals(9, debris().stream().filter(d -> d.getBlockState().getBlock() == Blocks.OAK_PLANKS).count());
        for (var piece : debris()) {
            var motion = piece.getDeltaMovement();
            // Horizontal speed may not pass maxBlockSpeed, with 1e-9 allowed for floating-point
            // rounding, and every piece starts moving upward.
            assertTrue(Math.hypot(motion.x, motion.z) <= PhysicsExplosionConfig.maxBlockSpeed + 1e-9 && motion.y > 0);
            // A block thrown as debris must have been taken out of the explosion's list, otherwise
            // the game would also break it and drop an item for it.
            assertFalse(left.contains(BlockPos.containing(piece.getX(), piece.getY(), piece.getZ())));
        }
        assertEquals(left.size(), entities(ItemEntity.class).size(), "the game drops items only for the blocks left in the list");
        // Bounded at 200 ticks so debris that never lands fails the next assertion instead of
        // hanging the test.
        for (int tick = 0; tick < 200 && !debris().isEmpty(); tick++) {
            game.tick();
        }
        assertTrue(debris().isEmpty());
        // Nothing is lost: each of the nine planks ends either placed back as a block or as a
        // dropped item.
        assertEquals(9, blocks(Blocks.OAK_PLANKS) + entities(ItemEntity.class).size());

        game.newWorld();
        floor();
        // With shattering off, the lantern, which counts as fragile, is thrown as debris rather
        // than broken in place.
        PhysicsExplosionConfig.fragileBlockShatter = false;
        game.level.setBlock(new BlockPos(0, 1, 0), Blocks.LANTERN.defaultBlockState().setValue(BlockStateProperties.WATERLOGGED, true), Block.UPDATE_ALL);
        game.explode(0.5, 1.6, 0.5, 1); // reaches only the lantern: the floor under it stays whole
        for (int tick = 0; tick < 200 && !debris().isEmpty(); tick++) {
            game.tick();
        }
        // Scans every block state in the level; exactly one lantern must have landed.
        var landed = game.level.getBlocks().values().stream().filter(state -> state.getBlock() == Blocks.LANTERN).toList();
        assertEquals(1, landed.size());
        assertFalse(landed.get(0).getValue(BlockStateProperties.WATERLOGGED), "the water stays behind");
    }

    @Test
    void eachSmokeStyleSendsItsOwnParticles() {
        // The sets must match exactly, so a style that sends one type too many fails as surely as
        // one that sends too few.
        Map<ExplosionStyle, Set<ParticleType<?>>> expected = Map.of(
                ExplosionStyle.REALISTIC, Set.of(particle("shockwave_cloud"), particle("volumetric_smoke")),
                ExplosionStyle.CARTOON, Set.of(particle("fireball_core"), particle("stylized_smoke"), particle("shockwave_aura"),
                        ParticleTypes.POOF, ParticleTypes.FLAME, ParticleTypes.LAVA, ParticleTypes.SMOKE),
                ExplosionStyle.VANILLA, Set.of(particle("vanilla_fireball"), particle("vanilla_smoke"), particle("vanilla_white_puff"),
                        particle("vanilla_soot"), particle("vanilla_aura"), ParticleTypes.FLAME));
        for (ExplosionStyle style : ExplosionStyle.values()) {
            game.newWorld();
            floor();
            PhysicsExplosionConfig.explosionStyle = style;
            game.explode(0.5, 1, 0.5, 1);
            // Goes through every registered particle type and keeps those sent at least once
            // during this explosion.
            Set<ParticleType<?>> sent = BuiltInRegistries.PARTICLE_TYPE.keySet().stream()
                    .map(BuiltInRegistries.PARTICLE_TYPE::get).filter(type -> sent(type) > 0).collect(Collectors.toSet());
            // EXPLOSION is removed for every style, so the expected sets leave it out.
            sent.remove(ParticleTypes.EXPLOSION);
            assertEquals(expected.get(style), sent, style.name());
        }
    }

    @Test
    void shockwavePushesLivingThingsItemsAndFlyingProjectilesAway() {
        floor();
        // The zombie is four blocks out along +x, the item four along -x, and the arrow four along
        // +z and two higher than the blast.
        Zombie zombie = spawn(new Zombie(game.level), 4.5, 1, 0.5);
        ItemEntity item = spawn(new ItemEntity(game.level, 0, 0, 0), -3.5, 1, 0.5);
        Arrow arrow = spawn(new Arrow(game.level), 0.5, 3, 4.5);
        game.explode(0.5, 1, 0.5, 1);
        // Each is pushed straight away from the centre along its own offset; the zombie, level
        // with the blast, is also lifted.
        assertTrue(zombie.getDeltaMovement().x > 0 && zombie.getDeltaMovement().y > 0);
        assertTrue(item.getDeltaMovement().x < 0);
        assertTrue(arrow.getDeltaMovement().z > 0 && arrow.getDeltaMovement().y > 0);
    }

    @Test
    void fragileBlocksNearTheBlastShatterWithGlassSounds() {
        floor();
        PhysicsExplosionConfig.fragileShatterChance = 10.0; // every draw succeeds within the shell
        // Glass lines at z = 3 and z = -3 and a raised line at x = 3, plus a torch, leaves and a
        // lantern at x = -3, all three blocks from the centre.
        for (int x = -3; x <= 3; x++) {
            set(x, 1, 3, Blocks.GLASS);
            set(x, 1, -3, Blocks.GLASS);
            set(3, 2, x, Blocks.GLASS);
        }
        set(-3, 1, 0, Blocks.TORCH);
        set(-3, 1, 1, Blocks.OAK_LEAVES);
        set(-3, 1, -1, Blocks.LANTERN);
        game.explode(0.5, 1, 0.5, 1);
        // Every fragile kind, not only glass, must be gone.
        assertEquals(0, blocks(Blocks.GLASS) + blocks(Blocks.TORCH) + blocks(Blocks.OAK_LEAVES) + blocks(Blocks.LANTERN));
        assertTrue(game.level.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.GLASS_BREAK));
    }

    @Test
    void blocksLeftNearTheCentreAreConverted() {
        floor();
        // With a chance of 1 every candidate block converts.
        PhysicsExplosionConfig.blockConversionChance = 1.0;
        game.explode(0.5, 1, 0.5, 1);
        assertTrue(blocks(Blocks.COBBLESTONE) + blocks(Blocks.GRAVEL) > 10);
        // A floor block 20 blocks out stays stone, so conversion is limited to near the centre.
        assertEquals(Blocks.STONE, block(20, 0, 20));
    }

    @Test
    void flyingDebrisHurtsAndKnocksBackWhatItHits() {
        floor();
        // Pushing is off, so any motion the zombie gets comes from the debris.
        PhysicsExplosionConfig.shockwavePushEntities = false;
        set(1, 1, 0, Blocks.STONE);
        Zombie zombie = spawn(new Zombie(game.level), 3.5, 1, 0.5);
        game.explode(0.5, 1.5, 0.5, 1);
        var otherDimension = new ServerLevel();
        // A second level posts its tick event to the same bus each round; the debris must still
        // fly and hit although another level ticks first.
        for (int tick = 0; tick < 5; tick++) {
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(otherDimension)); // ticks before the debris' own level
            game.tick();
        }
        // A zombie starts at 20 health, so any hit lowers it.
        assertTrue(zombie.getHealth() < 20);
        // Either the knockback is still in the velocity or it has already carried the zombie past
        // its start.
        assertTrue(zombie.getDeltaMovement().x > 0 || zombie.getX() > 3.5);
        assertTrue(game.level.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.STONE_BREAK));
    }

    @Test
    void playersNearTheBlastHearTheHeartbeatLouderWhenNearer() {
        // Players 2, 4 and 6.5 blocks from a power 2 blast at the origin; the third is expected to
        // be outside the heartbeat's range.
        ServerPlayer near = spawn(new ServerPlayer(game.level), 2, 0, 0);
        ServerPlayer far = spawn(new ServerPlayer(game.level), 4, 0, 0);
        ServerPlayer outside = spawn(new ServerPlayer(game.level), 6.5, 0, 0);
        set(0, 0, 0, Blocks.STONE);
        game.explode(0, 0, 0, 2);
        // Volume falls with distance but is still above zero at 4 blocks.
        assertTrue(heartbeat(near) > heartbeat(far) && heartbeat(far) > 0);
        assertEquals(0, heartbeat(outside));
    }

    /**
     * Volume of the first heartbeat played to this player, or 0 when none was, so an unheard
     * heartbeat and a silent one count the same.
     */
    static float heartbeat(ServerPlayer player) {
        return game.level.sounds.stream().filter(s -> s.listener() == player && s.sound() == SoundEvents.WARDEN_HEARTBEAT)
                .map(Level.PlayedSound::volume).findFirst().orElse(0F);
    }

    @Test
    void clientConcussionRisesShowsShakesAndDecays() throws InterruptedException {
        Thread.sleep(100); // the manager ignores blasts within 60 ms of the last one
        floor();
        // A client player three blocks from the blast, so the concussion reaches the client.
        game.addPlayer(3.5, 1, 0.5);
        game.explode(0.5, 1, 0.5, 2);
        float peak = ConcussionClientManager.getIntensity();
        assertTrue(peak > 0.1);
        assertTrue(game.client.level.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.WARDEN_HEARTBEAT));
        var frame = game.render();
        // The unsigned shift by 24 takes the alpha byte of the ARGB pixel; any opacity at the top
        // centre means the vignette is drawn.
        assertTrue(frame.image.getRGB(frame.guiWidth() / 2, 0) >>> 24 > 0, "vignette at the top edge");
        // inward is a twelfth of the width, e.g. 40 pixels on a GUI 480 wide.
        int middle = frame.guiHeight() / 2, inward = frame.guiWidth() / 12;
        // Alpha must be higher at the edge than a twelfth of the way in, so the side band fades
        // toward the middle; the next line checks the right side the same way.
        assertTrue(frame.image.getRGB(0, middle) >>> 24 > frame.image.getRGB(inward, middle) >>> 24, "left band fades toward the centre");
        assertTrue(frame.image.getRGB(frame.guiWidth() - 1, middle) >>> 24 > frame.image.getRGB(frame.guiWidth() - 1 - inward, middle) >>> 24);
        // At least one of the three camera angles must be off zero while the camera shakes.
        float[] angles = game.cameraAngles();
        assertTrue(angles[0] != 0 || angles[1] != 0 || angles[2] != 0);
        game.tick();
        // A single tick already lowers the intensity from its peak.
        assertTrue(ConcussionClientManager.getIntensity() < peak);
        // At 20 ticks per second, the full configured duration, e.g. 60 ticks for 3 seconds, must
        // bring the intensity to exactly 0.
        for (int tick = 0; tick < PhysicsExplosionConfig.concussionDurationSeconds * 20; tick++) {
            game.tick();
        }
        assertEquals(0, ConcussionClientManager.getIntensity());
        // With intensity at 0 the vignette must be gone from the top centre too.
        assertEquals(0, game.render().image.getRGB(frame.guiWidth() / 2, 0) >>> 24);
    }

    @Test
    void everyModParticleIsMadeByItsProviderWithItsSpritesAndDies() {
        // The vanilla_ particles reuse the mod's own particle classes, each with a sprite of its
        // own.
        Map<String, Class<?>> kinds = Map.of("shockwave_cloud", ShockwaveCloudParticle.class, "volumetric_smoke", VolumetricSmokeParticle.class,
                "fireball_core", FireballCoreParticle.class, "stylized_smoke", StylizedSmokeParticle.class, "shockwave_aura", ShockwaveAuraParticle.class,
                "vanilla_fireball", FireballCoreParticle.class, "vanilla_smoke", StylizedSmokeParticle.class, "vanilla_white_puff", StylizedSmokeParticle.class,
                "vanilla_soot", StylizedSmokeParticle.class, "vanilla_aura", ShockwaveAuraParticle.class);
        for (String name : PARTICLES) {
            // In Minecraft a count of 0 sends one particle whose motion is the offset times speed,
            // here 0.1 upward; the size check below relies on one particle per send.
            game.level.sendParticles((SimpleParticleType) particle(name), 0, 5, 0, 0, 0, 0.1, 0, 1);
        }
        var live = game.client.particleEngine.particles;
        assertEquals(PARTICLES.size(), live.size());
        // live maps each particle to its type, and the type's registry path gives the name to
        // check.
        live.forEach((particle, type) -> {
            String name = BuiltInRegistries.PARTICLE_TYPE.getKey(type).path();
            assertEquals(kinds.get(name), particle.getClass(), name);
            // Each sprite is named after its particle under the physicsexplosion namespace.
            assertEquals(ResourceLocation.fromNamespaceAndPath("physicsexplosion", name), ((TextureSheetParticle) particle).getSprite());
        });
        var first = live.keySet().iterator().next();
        game.tick();
        // One tick ages a particle by one.
        assertEquals(1, first.getAge());
        // Within 200 more ticks every particle must have died and left the engine.
        for (int tick = 0; tick < 200; tick++) {
            game.tick();
        }
        assertTrue(live.isEmpty());
    }

    @Test
    void commandSetsAndShowsEachSettingAndSavesIt() throws Exception {
        // A level 4 source; a change replies with one line and sets the static field at once.
        assertEquals(List.of("Explosion style set to CARTOON"), game.command(4, "/physicsexplosion style cartoon"));
        assertEquals(ExplosionStyle.CARTOON, PhysicsExplosionConfig.explosionStyle);
        assertEquals(List.of("Current explosion style: CARTOON"), game.command(4, "/physicsexplosion style"));
        // The command word for each switch and the name it prints back.
        Map<String, String> toggles = Map.of("conversion", "Block conversion", "concussion", "Concussion", "shockwave", "Shockwave",
                "debrisdamage", "Debris damage", "fragile", "Fragile shatter");
        toggles.forEach((word, text) -> {
            assertEquals(List.of(text + " set to false"), game.command(4, "/physicsexplosion " + word + " false"));
            assertEquals(List.of(text + ": false"), game.command(4, "/physicsexplosion " + word));
        });
        // The shockwave word is checked through shockwavePushItems; every switch must now read
        // false.
        assertFalse(PhysicsExplosionConfig.blockConversion || PhysicsExplosionConfig.concussionEffect || PhysicsExplosionConfig.shockwavePushItems
                || PhysicsExplosionConfig.debrisKineticDamage || PhysicsExplosionConfig.fragileBlockShatter);
        // The file holds key=value lines, and each command change must already be in it.
        String saved = Files.readString(CONFIG);
        assertTrue(saved.contains("explosionStyle=CARTOON") && saved.contains("fragileBlockShatter=false"));
    }

    @Test
    void configScreenShowsTwelveSettingsSavesEachClickAndGoesBack() throws Exception {
        // An empty screen in the place of the mod list, so the test can check that leaving returns
        // to it.
        Screen modList = new Screen(Component.literal("Mods")) {
        };
        game.client.setScreen(modList);
        assertTrue(game.openConfigScreen());
        var screen = game.client.screen;
        assertInstanceOf(PhysicsExplosionConfigScreen.class, screen);
        var widgets = screen.children();
        // Twelve settings plus one button to go back, which is widget 12.
        assertEquals(13, widgets.size());
        assertEquals("Explosion Style: Realistic", widgets.get(0).getMessage().getString());
        assertEquals("Block Conversion: ON", widgets.get(1).getMessage().getString());
        click(widgets.get(1));
        assertEquals("Block Conversion: OFF", widgets.get(1).getMessage().getString());
        // Each click writes the file at once.
        assertTrue(Files.readString(CONFIG).contains("blockConversion=false"));
        // One click moves the style from REALISTIC to CARTOON.
        click(widgets.get(0));
        assertEquals(ExplosionStyle.CARTOON, PhysicsExplosionConfig.explosionStyle);
        click(widgets.get(12));
        assertSame(modList, game.client.screen);
        game.openConfigScreen();
        // 256 is GLFW's escape key, which must also go back.
        game.client.screen.keyPressed(256, 0, 0);
        assertSame(modList, game.client.screen);
    }

    /**
     * Clicks with button 0, the left button, one pixel inside the widget's top-left corner,
     * through the current screen.
     */
    static void click(AbstractWidget widget) {
        game.client.screen.mouseClicked(widget.getX() + 1, widget.getY() + 1, 0);
    }
}
