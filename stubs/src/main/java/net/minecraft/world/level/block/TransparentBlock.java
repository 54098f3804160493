// Stand-in for Minecraft 1.21.1's TransparentBlock: only its kind matters to the mod.
package net.minecraft.world.level.block;

public class TransparentBlock extends Block {
    public TransparentBlock(String id) {
        super(id);
    }
}
