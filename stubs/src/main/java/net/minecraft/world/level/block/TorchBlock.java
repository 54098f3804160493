// Stand-in for Minecraft 1.21.1's TorchBlock: only its kind matters to the mod.
package net.minecraft.world.level.block;

public class TorchBlock extends Block {
    public TorchBlock(String id) {
        super(id);
    }
}
