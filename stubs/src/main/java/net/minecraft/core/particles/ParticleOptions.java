// Stand-in for Minecraft 1.21.1's ParticleOptions: what is sent for one particle.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
