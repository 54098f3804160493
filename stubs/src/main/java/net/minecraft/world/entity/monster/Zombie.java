// Stand-in for Minecraft 1.21.1's Zombie, which the example places (no AI).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Zombie extends LivingEntity {
    public Zombie(Level level) {
        super(level);
    }
}
