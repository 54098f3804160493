// Stand-in for Minecraft 1.21.1's AbstractMinecart: only its kind matters to the mod.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class AbstractMinecart extends Entity {
    protected AbstractMinecart(Level level) {
        super(level);
    }
}
