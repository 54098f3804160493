// Stand-in for Minecraft 1.21.1's SnowLayerBlock: only its kind matters to the mod.
package net.minecraft.world.level.block;

public class SnowLayerBlock extends Block {
    public SnowLayerBlock(String id) {
        super(id);
    }
}
