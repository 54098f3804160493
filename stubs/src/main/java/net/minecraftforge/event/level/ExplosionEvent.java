// Stand-in for Forge's ExplosionEvent: its detonate event is NeoForge's stand-in one.
package net.minecraftforge.event.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;

public class ExplosionEvent {
    public static class Detonate extends net.neoforged.neoforge.event.level.ExplosionEvent.Detonate {
        public Detonate(Level level, Explosion explosion, List<BlockPos> affectedBlocks) {
            super(level, explosion, affectedBlocks);
        }
    }
}
