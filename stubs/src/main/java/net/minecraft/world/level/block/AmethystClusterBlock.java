// Stand-in for Minecraft 1.21.1's AmethystClusterBlock: only its kind matters to the mod.
package net.minecraft.world.level.block;

public class AmethystClusterBlock extends Block {
    public AmethystClusterBlock(String id) {
        super(id);
    }
}
