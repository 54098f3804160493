/*
 * Holds the particle type instances that both the registry and the client provider setup
 * reference, each built by create.
 */
package com.lornevan.init;

import net.minecraft.core.particles.SimpleParticleType;

public class ModParticles {

    /**
     * The flag is the particle type's override-limiter setting. All ten fields below pass true, so
     * every type shares it.
     */
    private static SimpleParticleType create(boolean overrideLimiter) {
        return new SimpleParticleType(overrideLimiter) {};
    }

    // ---- Custom-textured particles ----
    public static final SimpleParticleType SHOCKWAVE_CLOUD  = create(true);
    public static final SimpleParticleType VOLUMETRIC_SMOKE = create(true);
    public static final SimpleParticleType FIREBALL_CORE    = create(true);
    public static final SimpleParticleType STYLIZED_SMOKE   = create(true);
    public static final SimpleParticleType SHOCKWAVE_AURA   = create(true);

    // ---- Vanilla-sprite variants ----
    public static final SimpleParticleType VANILLA_FIREBALL  = create(true);
    public static final SimpleParticleType VANILLA_SMOKE     = create(true);
    public static final SimpleParticleType VANILLA_WHITE_PUFF = create(true);
    public static final SimpleParticleType VANILLA_SOOT      = create(true);
    public static final SimpleParticleType VANILLA_AURA      = create(true);
}
