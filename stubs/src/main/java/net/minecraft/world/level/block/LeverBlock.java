// Stand-in for Minecraft 1.21.1's LeverBlock: only its kind matters to the mod.
package net.minecraft.world.level.block;

public class LeverBlock extends Block {
    public LeverBlock(String id) {
        super(id);
    }
}
