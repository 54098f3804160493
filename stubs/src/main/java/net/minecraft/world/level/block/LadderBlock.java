// Stand-in for Minecraft 1.21.1's LadderBlock: only its kind matters to the mod.
package net.minecraft.world.level.block;

public class LadderBlock extends Block {
    public LadderBlock(String id) {
        super(id);
    }
}
