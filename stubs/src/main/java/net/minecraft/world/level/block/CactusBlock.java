// Stand-in for Minecraft 1.21.1's CactusBlock: only its kind matters to the mod.
package net.minecraft.world.level.block;

public class CactusBlock extends Block {
    public CactusBlock(String id) {
        super(id);
    }
}
