// Stand-in for Minecraft 1.21.1's LeavesBlock: only its kind matters to the mod.
package net.minecraft.world.level.block;

public class LeavesBlock extends Block {
    public LeavesBlock(String id) {
        super(id);
    }
}
