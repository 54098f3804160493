// Stand-in for Minecraft 1.21.1's ServerLevel: ticks its entities and sends particles straight to the
// client's particle engine in the same process, as the game's network would deliver them.
package net.minecraft.server.level;

import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel() {
        super(false, null);
    }

    public void tick() {
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
        entities.removeIf(Entity::isRemoved);
    }

    /** With a count of 0 the offsets are a velocity scaled by speed; else count particles are spread by the offsets. */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        var engine = Minecraft.getInstance().particleEngine;
        if (count == 0) {
            engine.createParticle(type, x, y, z, xDist * speed, yDist * speed, zDist * speed);
        }
        for (int i = 0; i < count; i++) {
            engine.createParticle(type, x + random.nextGaussian() * xDist, y + random.nextGaussian() * yDist,
                    z + random.nextGaussian() * zDist, random.nextGaussian() * speed, random.nextGaussian() * speed,
                    random.nextGaussian() * speed);
        }
        return count;
    }
}
