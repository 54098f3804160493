// Stand-in for Minecraft 1.21.1's ParticleType.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
    /** The limiter that overrideLimiter would lift is not modelled. */
    protected ParticleType(boolean overrideLimiter) {
    }
}
