// Stand-in for Minecraft 1.21.1's WallTorchBlock: only its kind matters to the mod.
package net.minecraft.world.level.block;

public class WallTorchBlock extends Block {
    public WallTorchBlock(String id) {
        super(id);
    }
}
