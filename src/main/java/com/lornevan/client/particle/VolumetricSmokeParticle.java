/*
 * A translucent textured smoke particle that spins, rises, expands and fades over a randomized
 * lifetime, with no other side effects on creation. Per-particle random base size, peak alpha,
 * grey tint and spin are fixed in the constructor. Tick applies drag and an upward bias, then
 * derives size and alpha from t = age / lifetime. Provider creates instances that share one
 * SpriteSet.
 */
package com.lornevan.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

public class VolumetricSmokeParticle extends TextureSheetParticle {

    private final SpriteSet sprites;
    private final float initialSize;
    private final float targetAlpha;
    private final float rotSpeed;

    protected VolumetricSmokeParticle(ClientLevel world, double x, double y, double z, double dx, double dy, double dz, SpriteSet sprites) {
        super(world, x, y, z, dx, dy, dz);
        this.sprites = sprites;
        // Lifetime in ticks, 40 to 59.
        this.lifetime = 40 + this.random.nextInt(20);
        this.xd = dx;
        this.yd = dy;
        this.zd = dz;

        // Base size from 0.9 up to just under 1.4.
        this.initialSize = 0.9f + (this.random.nextFloat() * 0.5f);
        this.quadSize = this.initialSize;
        
        // Target alpha for the envelope
        this.targetAlpha = 0.85f + this.random.nextFloat() * 0.12f;
        this.alpha = 0.0f;

        // Grey brightness of 0.38 to 0.60, with slightly reduced green and blue. For example, v =
        // 0.5 gives 0.5, 0.49, 0.48.
        float v = (0.38f + this.random.nextFloat() * 0.22f);
        this.rCol = v;
        this.gCol = v * 0.98f;
        this.bCol = v * 0.96f;
        this.roll = this.random.nextFloat() * Mth.TWO_PI;
        this.oRoll = this.roll;
        // Spin of about -0.0175 to 0.0175 radians per tick.
        this.rotSpeed = (this.random.nextFloat() - 0.5f) * 0.035f;
        
        this.hasPhysics = true;

        this.pickSprite(this.sprites);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @Override
    public void tick() {
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        
        // Saved before roll advances so the renderer can interpolate the rotation.
        this.oRoll = this.roll;

        // Uses the pre-increment age, and removal ends the tick before any movement.
        if (this.age++ >= this.lifetime) {
            this.remove();
            return;
        }

        this.roll += this.rotSpeed;

        // Drag coefficients applied BEFORE moving
        this.xd *= 0.94;
        this.zd *= 0.94;
        // Vertical speed converges toward 0.1, the fixed point of yd = 0.92 * yd + 0.008.
        this.yd = (this.yd * 0.92) + 0.008; // floating gently upwards

        // Natural translation
        this.move(this.xd, this.yd, this.zd);

        float t = (float) this.age / (float) this.lifetime;
        
        // --- SIZE ENVELOPE (Expansion) ---
        // Fast expansion at the start, slowing toward the end.
        float sizeT = (float)Math.sin(t * Math.PI * 0.5);
        // Size goes from 1x to 3.4x initialSize. At t = 0.5 it is about 1 + 0.707 * 2.4 ≈ 2.70x.
        this.quadSize = this.initialSize * (1.0f + sizeT * 2.4f);

        // --- ALPHA ENVELOPE (Fade) with FADE-IN ---
        // Fade-in rapidissimo nei primi 15%.
        // Fade-out morbido nella durata restante.
        if (t < 0.15f) {
            // At t = 0.075, alpha is half of targetAlpha.
            this.alpha = (t / 0.15f) * this.targetAlpha;
        } else {
            float fadeT = (t - 0.15f) / 0.85f;
            // At t = 0.575, fadeT = 0.5, so alpha is 0.75 * targetAlpha. It reaches 0 at t = 1.
            this.alpha = this.targetAlpha * (1.0f - (fadeT * fadeT));
        }

        // Picks the sprite frame from age relative to lifetime, so the texture animates across the
        // particle's life.
        this.setSpriteFromAge(this.sprites);
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel world, double x, double y, double z, double dx, double dy, double dz) {
            return new VolumetricSmokeParticle(world, x, y, z, dx, dy, dz, this.sprites);
        }
    }
}
