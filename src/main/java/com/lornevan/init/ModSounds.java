/*
 * Builds the tinnitus sound event under the physicsexplosion namespace, which
 * PhysicsExplosionForge registers under that path.
 */
package com.lornevan.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class ModSounds {

    public static final ResourceLocation TINNITUS_ID = ResourceLocation.fromNamespaceAndPath("physicsexplosion", "tinnitus");

    public static final SoundEvent TINNITUS = SoundEvent.createVariableRangeEvent(TINNITUS_ID);
}
