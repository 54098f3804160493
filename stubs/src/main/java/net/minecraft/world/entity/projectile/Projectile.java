// Stand-in for Minecraft 1.21.1's Projectile.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class Projectile extends Entity {
    protected Projectile(Level level) {
        super(level);
        // Arrow values for all projectiles; Minecraft sets size and gravity per type.
        width = height = 0.5F;
        gravity = 0.05;
    }
}
