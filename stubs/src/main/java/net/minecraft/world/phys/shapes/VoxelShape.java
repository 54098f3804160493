// Stand-in for Minecraft 1.21.1's VoxelShape: only whether a block has a collision shape at all.
package net.minecraft.world.phys.shapes;

public record VoxelShape(boolean isEmpty) {
}
