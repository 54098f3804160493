// Stand-in for Minecraft 1.21.1's SoundType: the sound a block makes when broken.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/**
 * Break sound only; Minecraft's adds volume, pitch and step sounds.
 */
public class SoundType {
    public static final SoundType STONE = new SoundType(SoundEvents.STONE_BREAK);
    public static final SoundType WOOD = new SoundType(SoundEvents.WOOD_BREAK);
    public static final SoundType GLASS = new SoundType(SoundEvents.GLASS_BREAK);
    public static final SoundType GRASS = new SoundType(SoundEvents.GRASS_BREAK);

    private final SoundEvent breakSound;

    public SoundType(SoundEvent breakSound) {
        this.breakSound = breakSound;
    }

    public SoundEvent getBreakSound() {
        return breakSound;
    }
}
