// Stand-in for Minecraft 1.21.1's RedstoneWallTorchBlock: only its kind matters to the mod.
package net.minecraft.world.level.block;

public class RedstoneWallTorchBlock extends Block {
    public RedstoneWallTorchBlock(String id) {
        super(id);
    }
}
