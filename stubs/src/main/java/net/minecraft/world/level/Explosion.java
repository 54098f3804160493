// Stand-in for Minecraft 1.21.1's Explosion: explode() collects the breakable non-air blocks whose
// centres lie within the radius; finalizeExplosion() breaks those still listed, dropping an item for
// each, and sends the explosion particle. Entities are not hurt by the stand-in.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Level level;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final ObjectArrayList<BlockPos> toBlow = new ObjectArrayList<>();

    public Explosion(Level level, double x, double y, double z, float radius) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
    }

    public void explode() {
        int r = (int) Math.ceil(radius);
        BlockPos centre = BlockPos.containing(x, y, z);
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos pos = new BlockPos(centre.getX() + dx, centre.getY() + dy, centre.getZ() + dz);
                    var state = level.getBlockState(pos);
                    // Blast resistance is ignored here; in the game, rays lose power with distance
                    // and with each block's resistance, so strong blocks can survive.
                    if (pos.distToCenterSqr(center()) <= radius * radius && !state.isAir() && state.getDestroySpeed(level, pos) >= 0) {
                        toBlow.add(pos);
                    }
                }
            }
        }
    }

    public void finalizeExplosion(boolean spawnParticles) {
        if (spawnParticles && level instanceof ServerLevel server) {
            server.sendParticles(radius >= 2 ? ParticleTypes.EXPLOSION_EMITTER : ParticleTypes.EXPLOSION, x, y, z, 1, 0, 0, 0, 0);
        }
        for (BlockPos pos : toBlow) {
            level.destroyBlock(pos, true);
        }
    }

    public Vec3 center() {
        return new Vec3(x, y, z);
    }

    public float radius() {
        return radius;
    }

    public List<BlockPos> getToBlow() {
        return toBlow;
    }
}
