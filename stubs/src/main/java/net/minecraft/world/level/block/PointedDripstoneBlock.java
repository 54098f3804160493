// Stand-in for Minecraft 1.21.1's PointedDripstoneBlock: only its kind matters to the mod.
package net.minecraft.world.level.block;

public class PointedDripstoneBlock extends Block {
    public PointedDripstoneBlock(String id) {
        super(id);
    }
}
