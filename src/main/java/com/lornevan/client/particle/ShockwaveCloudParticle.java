/*
 * A translucent textured particle that calls ConcussionClientManager.onExplosionAt at its spawn
 * point with 4.0 when it is created, then spins, drifts, swells and fades over a randomized
 * lifetime. The constructor fixes per-particle random values (base size, peak alpha, tint, spin
 * rate), and tick reads them each frame. Tick applies drag and a small upward bias, then sets size
 * and alpha from the fraction t = age / lifetime. Provider builds instances that share the
 * SpriteSet it was given.
 */
package com.lornevan.client.particle;

import com.lornevan.client.concussion.ConcussionClientManager;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class ShockwaveCloudParticle extends TextureSheetParticle {

    private final SpriteSet sprites;
    private final float initialSize;
    private final float targetAlpha;
    private final float rotSpeed;

    protected ShockwaveCloudParticle(ClientLevel world, double x, double y, double z, double dx, double dy, double dz, SpriteSet sprites) {
        super(world, x, y, z, dx, dy, dz);
        // Runs once per particle, so spawning N clouds makes N calls at N positions.
        ConcussionClientManager.onExplosionAt(new Vec3(x, y, z), 4.0F);
        this.sprites = sprites;
        // Lifetime in ticks, 30 to 44, because nextInt(15) returns 0 to 14.
        this.lifetime = 30 + this.random.nextInt(15);
        this.xd = dx;
        this.yd = dy;
        this.zd = dz;

        this.initialSize = 0.85f + (this.random.nextFloat() * 0.45f);
        this.quadSize = this.initialSize;
        
        // Target alpha for the envelope
        this.targetAlpha = 0.82f + this.random.nextFloat() * 0.15f;
        // Starts invisible, and tick ramps alpha up during the fade-in.
        this.alpha = 0.0f;

        // Brightness is 0.9 to 1.0, and scaling green and blue down gives a warm off-white. For
        // example, v = 0.95 gives 0.95, 0.912, 0.855.
        float v = (0.9f + this.random.nextFloat() * 0.1f);
        this.rCol = v;
        this.gCol = v * 0.96f;
        this.bCol = v * 0.90f;
        this.roll = this.random.nextFloat() * Mth.TWO_PI;
        this.oRoll = this.roll;
        // Spin of -0.02 to 0.02 radians per tick, fixed for the whole life.
        this.rotSpeed = (this.random.nextFloat() - 0.5f) * 0.04f;
        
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
        
        // Previous roll is stored before roll changes so rendering can interpolate between ticks.
        this.oRoll = this.roll;

        // The check uses the pre-increment age, so the particle is removed on the tick where age
        // has already reached lifetime.
        if (this.age++ >= this.lifetime) {
            this.remove();
            return;
        }

        this.roll += this.rotSpeed;

        // Drag coefficients applied BEFORE moving
        this.xd *= 0.920;
        this.zd *= 0.920;
        // The vertical speed tends toward 0.03, the point where yd = 0.9 * yd + 0.003, whatever
        // the initial dy.
        this.yd = (this.yd * 0.900) + 0.0030; // floating gently upwards

        // Natural translation
        this.move(this.xd, this.yd, this.zd);

        float t = (float) this.age / (float) this.lifetime;
        
        // --- SIZE ENVELOPE (Expansion) ---
        float sizeT = (float)Math.sin(t * Math.PI * 0.5);
        // A quarter sine wave grows fast early and levels off, from 1x to 3.6x initialSize. At t =
        // 0.5, sin(pi/4) ≈ 0.707, which gives about 2.84x.
        this.quadSize = this.initialSize * (1.0f + sizeT * 2.6f);

        // --- ALPHA ENVELOPE (Fade) with FADE-IN ---
        // Fade-in rapidissimo nei primi 12%.
        if (t < 0.12f) {
            // Linear ramp: at t = 0.06, alpha is half of targetAlpha.
            this.alpha = (t / 0.12f) * this.targetAlpha;
        } else {
            float fadeT = (t - 0.12f) / 0.88f;
            // Quadratic fall that reaches 0 at t = 1. At t = 0.56, fadeT = 0.5, so alpha = 0.75 *
            // targetAlpha.
            this.alpha = this.targetAlpha * (1.0f - (fadeT * fadeT));
        }

        this.setSpriteFromAge(this.sprites);
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel world, double x, double y, double z, double dx, double dy, double dz) {
            return new ShockwaveCloudParticle(world, x, y, z, dx, dy, dz, this.sprites);
        }
    }
}
