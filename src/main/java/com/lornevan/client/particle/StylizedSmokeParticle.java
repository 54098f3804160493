/*
 * A smoke puff that lives 25 to 34 ticks and starts with its spawn velocity and a size from 0.6 up
 * to but not including 0.9. Unlike the other two particles, it collides with blocks. Each tick
 * damps its sideways speed, pulls its vertical speed toward a steady rise, then grows it and fades
 * it quadratically. Provider builds one particle per spawn request from the shared sprite set.
 */
package com.lornevan.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

public class StylizedSmokeParticle extends TextureSheetParticle {

    private final SpriteSet sprites;
    /**
     * Size at age 0. Growth is computed from it each tick, not compounded.
     */
    private final float initialSize;

    protected StylizedSmokeParticle(ClientLevel world, double x, double y, double z, double dx, double dy, double dz, SpriteSet sprites) {
        super(world, x, y, z, dx, dy, dz);
        this.sprites = sprites;
        this.lifetime = 25 + this.random.nextInt(10);
        this.xd = dx;
        this.yd = dy;
        this.zd = dz;
        this.initialSize = 0.6f + this.random.nextFloat() * 0.3f;
        this.quadSize = this.initialSize;
        this.alpha = 0.9f;
        // With physics on, move stops the puff at blocks, so it can settle under a ceiling.
        this.hasPhysics = true;
        this.pickSprite(this.sprites);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @Override
    public void tick() {
        // The previous position is saved first, so rendering can interpolate between the last tick
        // and this one.
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        if (this.age++ >= this.lifetime) {
            this.remove();
            return;
        }

        // The puff slows sideways and keeps rising, at 0.004 / (1 - 0.9) = 0.04 per tick in the end.
        this.xd *= 0.9;
        this.zd *= 0.9;
        // From yd = 0 the next values are 0.004, 0.0076 and 0.01084. Each tick closes 10% of the
        // gap to 0.04, and a downward start is pulled up the same way.
        this.yd = (this.yd * 0.9) + 0.004;
        this.move(this.xd, this.yd, this.zd);

        // Grows to 2.5x its size and fades out by the last tick.
        float t = (float) this.age / (float) this.lifetime;
        this.quadSize = this.initialSize * (1.0f + t * 1.5f);
        // At t = 0.5 alpha is 0.9 * 0.75 = 0.675 and the size is 1.75 times the start. The puff
        // stays thick for most of its life and clears near the end.
        this.alpha = 0.9f * (1.0f - t * t);
        this.setSpriteFromAge(this.sprites);
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel world, double x, double y, double z, double dx, double dy, double dz) {
            return new StylizedSmokeParticle(world, x, y, z, dx, dy, dz, this.sprites);
        }
    }
}
