// Stand-in for Minecraft 1.21.1's BlockEntity: the data object a container block keeps.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public record BlockEntity(BlockPos pos, BlockState state) {
}
