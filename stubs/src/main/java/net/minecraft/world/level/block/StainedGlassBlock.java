// Stand-in for Minecraft 1.21.1's StainedGlassBlock: only its kind matters to the mod.
package net.minecraft.world.level.block;

public class StainedGlassBlock extends Block {
    public StainedGlassBlock(String id) {
        super(id);
    }
}
