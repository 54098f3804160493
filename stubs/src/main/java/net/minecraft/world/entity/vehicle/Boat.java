// Stand-in for Minecraft 1.21.1's Boat: only its kind matters to the mod.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Boat extends Entity {
    public Boat(Level level) {
        super(level);
    }
}
