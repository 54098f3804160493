// Stand-in for Minecraft 1.21.1's HugeExplosionSeedParticle: unseen, it adds explosion particles
// around itself for 8 ticks.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;

public class HugeExplosionSeedParticle extends Particle {
    protected HugeExplosionSeedParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        lifetime = 8;
    }

    @Override
    public void tick() {
        // This adds one explosion per tick for nine ticks (ages 0 to 8); the real seed adds six
        // each tick.
        level.addParticle(ParticleTypes.EXPLOSION, x + (random.nextDouble() - random.nextDouble()) * 4,
                y + (random.nextDouble() - random.nextDouble()) * 4, z + (random.nextDouble() - random.nextDouble()) * 4,
                age / (float) lifetime, 0, 0);
        if (age++ >= lifetime) {
            remove();
        }
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.NO_RENDER;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return new HugeExplosionSeedParticle(level, x, y, z);
        }
    }
}
