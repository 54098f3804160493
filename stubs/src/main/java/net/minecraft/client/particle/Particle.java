// Stand-in for Minecraft 1.21.1's Particle: position, motion, age and the plain default tick.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected final ClientLevel level;
    protected final RandomSource random = RandomSource.create();
    protected double x, y, z, xo, yo, zo, xd, yd, zd;
    protected int age;
    protected int lifetime = 60;
    protected boolean hasPhysics = true;
    protected boolean onGround;
    protected float gravity;
    protected float alpha = 1.0F, rCol = 1.0F, gCol = 1.0F, bCol = 1.0F, roll, oRoll;
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        this.x = xo = x;
        this.y = yo = y;
        this.z = zo = z;
    }

    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }

    public abstract ParticleRenderType getRenderType();

    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        if (age++ >= lifetime) {
            remove();
            return;
        }
        yd -= 0.04 * gravity;
        move(xd, yd, zd);
        xd *= 0.98;
        yd *= 0.98;
        zd *= 0.98;
    }

    public void move(double dx, double dy, double dz) {
        // This checks only the block at the destination point and halts only vertical motion; the
        // real particle collides its bounding box on every axis.
        onGround = hasPhysics && dy < 0 && !level.getBlockState(BlockPos.containing(x + dx, y + dy, z + dz))
                .getCollisionShape(level, null).isEmpty();
        x += dx;
        y += onGround ? 0 : dy;
        z += dz;
    }

    protected int getLightColor(float partialTick) {
        // This always returns 0; the real particle reads the light at its position.
        return 0;
    }

    public boolean isAlive() {
        return !removed;
    }

    public void remove() {
        removed = true;
    }

    public int getAge() {
        return age;
    }
}
