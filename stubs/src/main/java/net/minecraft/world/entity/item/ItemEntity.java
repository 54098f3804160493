// Stand-in for Minecraft 1.21.1's ItemEntity: a dropped item (its stack is not modelled).
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    public ItemEntity(Level level, double x, double y, double z) {
        super(level);
        setPos(x, y, z);
        width = height = 0.25F;
    }
}
