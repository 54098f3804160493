/*
 * A ring that stays at its spawn point for 12 to 15 ticks, growing and fading linearly each tick.
 * Any velocity passed in is thrown away. Provider builds one particle per spawn request from the
 * shared sprite set.
 */
package com.lornevan.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

public class ShockwaveAuraParticle extends TextureSheetParticle {

    private final SpriteSet sprites;

    protected ShockwaveAuraParticle(ClientLevel world, double x, double y, double z, double dx, double dy, double dz, SpriteSet sprites) {
        super(world, x, y, z, dx, dy, dz);
        this.sprites = sprites;
        // nextInt(4) adds 0 to 3 ticks.
        this.lifetime = 12 + this.random.nextInt(4);
        // The ring stays where it was spawned and only grows.
        this.xd = 0;
        this.yd = 0;
        this.zd = 0;
        this.quadSize = 0.5f;
        this.alpha = 0.8f;
        // move is never called, so collision would have nothing to act on.
        this.hasPhysics = false;
        this.pickSprite(this.sprites);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @Override
    public void tick() {
        // With lifetime 12, the last drawn state is at age 12, where t = 1, the size is 4.5 and
        // alpha is 0. The next call removes it.
        if (this.age++ >= this.lifetime) {
            this.remove();
            return;
        }

        // Expands from 0.5 to 4.5 while it fades from 0.8 to 0.
        float t = (float) this.age / (float) this.lifetime;
        // At t = 0.5 the ring is 2.5 wide with alpha 0.4.
        this.quadSize = 0.5f + t * 4.0f;
        this.alpha = 0.8f * (1.0f - t);
        this.setSpriteFromAge(this.sprites);
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel world, double x, double y, double z, double dx, double dy, double dz) {
            return new ShockwaveAuraParticle(world, x, y, z, dx, dy, dz, this.sprites);
        }
    }
}
