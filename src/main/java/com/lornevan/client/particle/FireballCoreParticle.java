/*
 * A short, full-bright, translucent flash. The constructor gives it the spawn velocity, a lifetime
 * of 8 to 11 ticks and a starting size from 2.0 up to but not including 2.5. Each tick moves it
 * without block collision, then shrinks and fades it with the square of its remaining life.
 * Provider builds one particle per spawn request from the shared sprite set.
 */
package com.lornevan.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.particles.SimpleParticleType;

public class FireballCoreParticle extends TextureSheetParticle {

    /**
     * Kept so that tick can choose the frame that matches the particle's age.
     */
    private final SpriteSet sprites;
    /**
     * Size at age 0. tick always scales from this value, never from the current quad size.
     */
    private final float initialSize;

    protected FireballCoreParticle(ClientLevel world, double x, double y, double z, double dx, double dy, double dz, SpriteSet sprites) {
        super(world, x, y, z, dx, dy, dz);
        this.sprites = sprites;
        // A short flash: 8 to 11 ticks.
        this.lifetime = 8 + this.random.nextInt(4);
        this.xd = dx;
        this.yd = dy;
        this.zd = dz;
        this.initialSize = 2.0f + this.random.nextFloat() * 0.5f;
        this.quadSize = this.initialSize;
        // With physics off, move ignores block collision, so the flash can pass through walls.
        this.hasPhysics = false;
        this.pickSprite(this.sprites);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    /**
     * Full brightness, so the core glows whatever the light around it.
     */
    @Override
    protected int getLightColor(float partialTick) {
        return LightTexture.FULL_BRIGHT;
    }

    @Override
    public void tick() {
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        // age is compared before it is increased. A lifetime of 8 gives moves at ages 1 to 8, and
        // the ninth call removes the particle.
        if (this.age++ >= this.lifetime) {
            this.remove();
            return;
        }
        this.move(this.xd, this.yd, this.zd);

        // Shrinks fast at first and fades out by the last tick.
        float rest = 1.0f - (float) this.age / (float) this.lifetime;
        // With lifetime 10, at age 5 rest is 0.5, so the size is a quarter of the start and alpha
        // is 0.5. At age 10 both reach 0.
        this.quadSize = this.initialSize * rest * rest;
        this.alpha = rest;
        this.setSpriteFromAge(this.sprites);
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel world, double x, double y, double z, double dx, double dy, double dz) {
            return new FireballCoreParticle(world, x, y, z, dx, dy, dz, this.sprites);
        }
    }
}
