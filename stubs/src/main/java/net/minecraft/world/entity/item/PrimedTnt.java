// Stand-in for Minecraft 1.21.1's PrimedTnt: only its kind matters to the mod.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    public PrimedTnt(Level level) {
        super(level);
    }
}
