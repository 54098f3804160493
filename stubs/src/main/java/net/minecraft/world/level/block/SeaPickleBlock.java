// Stand-in for Minecraft 1.21.1's SeaPickleBlock: only its kind matters to the mod.
package net.minecraft.world.level.block;

public class SeaPickleBlock extends Block {
    public SeaPickleBlock(String id) {
        super(id);
    }
}
