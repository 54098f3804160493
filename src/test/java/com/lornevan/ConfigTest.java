/*
 * Tests the settings file at its real path in config. Loading with no file must write the
 * defaults. Saving changed fields and then loading must bring them back. A file of bad values must
 * leave those fields at their defaults while a good value still loads. The fields are static and
 * shared across tests in the same JVM, which is why the first test restores them.
 */
package com.lornevan;

import com.lornevan.config.PhysicsExplosionConfig;
import com.lornevan.config.PhysicsExplosionConfig.ExplosionStyle;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Settings survive a restart; a missing file gets the defaults; an unreadable value keeps its default. */
class ConfigTest {
    static final Path CONFIG = Path.of("config", "physicsexplosion.properties");

    @Test
    void missingFileIsWrittenWithDefaultsAndSavedValuesComeBack() throws Exception {
        Files.deleteIfExists(CONFIG);
        PhysicsExplosionConfig.load();
        String written = Files.readString(CONFIG);
        assertTrue(written.contains("explosionStyle=REALISTIC") && written.contains("maxBlocksPerExplosion=64") && written.contains("shatterGlass=true"));

        PhysicsExplosionConfig.explosionStyle = ExplosionStyle.VANILLA;
        PhysicsExplosionConfig.debrisMaxDamage = 3.5;
        PhysicsExplosionConfig.save();
        // The fields are set to other values before loading, so the assertions can pass only if
        // load really read the saved ones.
        PhysicsExplosionConfig.explosionStyle = ExplosionStyle.REALISTIC;
        PhysicsExplosionConfig.debrisMaxDamage = 10.0;
        PhysicsExplosionConfig.load();
        assertEquals(ExplosionStyle.VANILLA, PhysicsExplosionConfig.explosionStyle);
        assertEquals(3.5, PhysicsExplosionConfig.debrisMaxDamage);
        PhysicsExplosionConfig.explosionStyle = ExplosionStyle.REALISTIC;
        PhysicsExplosionConfig.debrisMaxDamage = 10.0;
    }

    @Test
    void unreadableValuesKeepTheirDefaults() throws Exception {
        Files.createDirectories(CONFIG.getParent());
        // The file holds one bad int, one unknown style and one word that is not a boolean, plus
        // one valid double to show that good keys still apply.
        Files.writeString(CONFIG, "maxBlocksPerExplosion=lots\nexplosionStyle=LOUD\nshatterGlass=maybe\nupwardForce=0.5\n");
        PhysicsExplosionConfig.load();
        assertEquals(64, PhysicsExplosionConfig.maxBlocksPerExplosion);
        assertEquals(ExplosionStyle.REALISTIC, PhysicsExplosionConfig.explosionStyle);
        assertTrue(PhysicsExplosionConfig.shatterGlass);
        assertEquals(0.5, PhysicsExplosionConfig.upwardForce);
    }
}
