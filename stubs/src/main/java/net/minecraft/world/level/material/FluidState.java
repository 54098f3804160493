// Stand-in for Minecraft 1.21.1's FluidState. The stand-in world holds no fluids, so every block's
// fluid is empty and leaves air behind.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FluidState {
    public static final FluidState EMPTY = new FluidState();

    public BlockState createLegacyBlock() {
        return Blocks.AIR.defaultBlockState();
    }
}
