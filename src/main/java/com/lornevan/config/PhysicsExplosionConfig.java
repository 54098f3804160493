/*
 * Holds the mod's settings as public static fields and mirrors them to a properties file. load
 * reads the file into the fields, or writes the current values if the file is absent. save writes
 * all fields out. Both go through copy, which finds the keys by reflecting over the public static
 * non-final fields, so adding such a field adds a key with no other change. Until load runs, the
 * fields hold their initializer values.
 */
package com.lornevan.config;

import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import com.mojang.logging.LogUtils;

/**
 * Settings read and written directly as static fields. Every public static non-final field is one
 * key of config/physicsexplosion.properties, under the game directory.
 */
public class PhysicsExplosionConfig {

    /**
     * Stored by constant name. load accepts only an exact, case-matching name such as CARTOON.
     */
    public enum ExplosionStyle { REALISTIC, CARTOON, VANILLA }

    public static ExplosionStyle explosionStyle = ExplosionStyle.REALISTIC;

    public static boolean blockConversion = true;
    public static double blockConversionChance = 0.25;
    public static double blockConversionRadiusMultiplier = 1.0;

    public static boolean shockwavePushEntities = true;
    public static boolean shockwaveDeflectProjectiles = true;
    public static boolean shockwavePushItems = true;
    public static double shockwaveRadiusMultiplier = 2.0;
    public static double shockwaveForce = 1.0;

    public static boolean debrisKineticDamage = true;
    public static double debrisDamageMultiplier = 1.0;
    public static double debrisMaxDamage = 10.0;

    public static boolean fragileBlockShatter = true;
    public static boolean shatterGlass = true;
    public static boolean shatterTorchesAndLanterns = true;
    public static boolean shatterLeaves = true;
    public static double fragileRadiusMultiplier = 2.0;
    public static double fragileShatterChance = 0.8;

    public static boolean concussionEffect = true;
    public static double concussionDistanceMultiplier = 3.0;
    public static double concussionDurationSeconds = 7.0;

    public static boolean customSmokeParticles = true;
    public static int smokeParticleCount = 40;
    public static boolean excludePlantsAndFoliage = true;
    public static boolean excludeContainers = true;
    public static int maxBlocksPerExplosion = 64;
    public static double forceMultiplier = 1.0;
    public static double upwardForce = 0.3;
    public static double maxBlockSpeed = 1.0;
    public static boolean hurtEntities = true;
    public static double fallDamagePerDistance = 1.0;
    public static int maxFallDamage = 20;
    public static boolean dropItemOnBreak = true;

    /**
     * The path is relative, so it resolves against the working directory. The tests build the same
     * path to delete and inspect the file.
     */
    private static final Path FILE = Path.of("config", "physicsexplosion.properties");

    /**
     * A missing file is written with the defaults; a value that does not parse keeps its default.
     */
    public static void load() {
        // If the file exists but cannot be read, a warning is logged, the fields keep their
        // current values and the file is not rewritten.
        if (Files.exists(FILE)) {
            try (Reader reader = Files.newBufferedReader(FILE)) {
                Properties properties = new Properties();
                properties.load(reader);
                copy(properties, true);
            } catch (Exception e) {
                LogUtils.getLogger().warn("Could not read {}", FILE, e);
            }
        } else {
            // Writing the defaults on first run leaves a file that lists every key.
            save();
        }
    }

    public static void save() {
        Properties properties = new Properties();
        copy(properties, false);
        try {
            // Creates the config directory if needed. A directory that already exists is not an
            // error.
            Files.createDirectories(FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(FILE)) {
                // Properties.store puts the given header first, then a timestamp comment, then the
                // keys in no guaranteed order.
                properties.store(writer, "Physics Explosion");
            }
        } catch (Exception e) {
            LogUtils.getLogger().warn("Could not write {}", FILE, e);
        }
    }

    /** One loop for both ways: into the fields when reading, out of them otherwise. */
    private static void copy(Properties properties, boolean read) {
        // getFields lists only public fields, so the private FILE never becomes a key. The static
        // and final checks keep out anything that is not a plain setting.
        for (Field field : PhysicsExplosionConfig.class.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) continue;
            try {
                if (!read) {
                    // String.valueOf writes a double as 1.0, an enum by its name and a boolean as
                    // true or false. The read branch parses each of these forms back.
                    properties.setProperty(field.getName(), String.valueOf(field.get(null)));
                    continue;
                }
                String value = properties.getProperty(field.getName());
                // A key missing from the file leaves its field unchanged, so a file written before
                // a new setting existed still loads.
                if (value == null) continue;
                value = value.trim();
                Class<?> type = field.getType();
                // The last branch takes every remaining type, which here is boolean. It accepts
                // only the exact words true and false, and ignores anything else, such as maybe or
                // TRUE, without a warning.
                if (type == int.class) field.setInt(null, Integer.parseInt(value));
                else if (type == double.class) field.setDouble(null, Double.parseDouble(value));
                else if (type == ExplosionStyle.class) field.set(null, ExplosionStyle.valueOf(value));
                else if (value.equals("true") || value.equals("false")) field.setBoolean(null, Boolean.parseBoolean(value));
            } catch (Exception e) {
                // A bad number or an unknown style keeps the default.
                LogUtils.getLogger().warn("Bad value for {} in {}, default kept", field.getName(), FILE);
            }
        }
    }
}
