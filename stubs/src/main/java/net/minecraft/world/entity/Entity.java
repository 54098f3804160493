// Stand-in for Minecraft 1.21.1's Entity: position, velocity and a plain physics step (gravity, drag,
// stopping on blocks that have collision, dropping out below the world).
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    protected final Level level;
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.ZERO;
    public boolean hasImpulse;
    public boolean hurtMarked;
    private boolean onGround;
    private boolean removed;
    protected float width = 0.6F;
    protected float height = 1.8F;
    protected double gravity = 0.04;
    private final UUID uuid = UUID.randomUUID();
    private final Set<String> tags = new HashSet<>();

    protected Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public float getBbHeight() {
        return height;
    }

    public AABB getBoundingBox() {
        return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public UUID getUUID() {
        return uuid;
    }

    public boolean addTag(String tag) {
        // Unlike the game, which refuses a new tag once an entity holds 1024, this set has no
        // limit.
        return tags.add(tag);
    }

    public boolean onGround() {
        return onGround;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isSpectator() {
        return false;
    }

    public void discard() {
        removed = true;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        // Sounds always use PLAYERS here; the game uses the entity's own sound source, NEUTRAL
        // unless a subclass overrides it.
        level.playSound(null, x, y, z, sound, SoundSource.PLAYERS, volume, pitch);
    }

    public void tick() {
        Vec3 d = deltaMovement.add(0, -gravity, 0);
        double dx = blocked(x + d.x, y, z) ? 0 : d.x;
        double dz = blocked(x + dx, y, z + d.z) ? 0 : d.z;
        double dy = d.y;
        onGround = dy <= 0 && blocked(x + dx, y + dy, z + dz);
        if (onGround) {
            dy = Math.floor(y + dy) + 1 - y;
        }
        setPos(x + dx, y + dy, z + dz);
        double friction = onGround ? 0.6 : 0.98;
        deltaMovement = new Vec3(dx * friction, onGround ? 0 : dy * 0.98, dz * friction);
        if (y < level.getMinBuildHeight() - 64) {
            discard();
        }
    }

    /**
     * Only the block holding this one point is tested, not the game's collision of the whole
     * bounding box against block shapes.
     */
    private boolean blocked(double x, double y, double z) {
        BlockPos pos = BlockPos.containing(x, y, z);
        return !level.getBlockState(pos).getCollisionShape(level, pos).isEmpty();
    }
}
