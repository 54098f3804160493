// Stand-in for Minecraft 1.21.1's CandleBlock: only its kind matters to the mod.
package net.minecraft.world.level.block;

public class CandleBlock extends Block {
    public CandleBlock(String id) {
        super(id);
    }
}
