// Stand-in for Minecraft 1.21.1's RedstoneTorchBlock: only its kind matters to the mod.
package net.minecraft.world.level.block;

public class RedstoneTorchBlock extends Block {
    public RedstoneTorchBlock(String id) {
        super(id);
    }
}
