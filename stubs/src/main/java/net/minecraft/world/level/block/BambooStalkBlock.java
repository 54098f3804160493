// Stand-in for Minecraft 1.21.1's BambooStalkBlock: only its kind matters to the mod.
package net.minecraft.world.level.block;

public class BambooStalkBlock extends Block {
    public BambooStalkBlock(String id) {
        super(id);
    }
}
