// Stand-in for Minecraft 1.21.1's CandleCakeBlock: only its kind matters to the mod.
package net.minecraft.world.level.block;

public class CandleCakeBlock extends Block {
    public CandleCakeBlock(String id) {
        super(id);
    }
}
