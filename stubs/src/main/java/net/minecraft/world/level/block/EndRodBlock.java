// Stand-in for Minecraft 1.21.1's EndRodBlock: only its kind matters to the mod.
package net.minecraft.world.level.block;

public class EndRodBlock extends Block {
    public EndRodBlock(String id) {
        super(id);
    }
}
