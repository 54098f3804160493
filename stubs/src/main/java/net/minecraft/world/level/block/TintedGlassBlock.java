// Stand-in for Minecraft 1.21.1's TintedGlassBlock: only its kind matters to the mod.
package net.minecraft.world.level.block;

public class TintedGlassBlock extends Block {
    public TintedGlassBlock(String id) {
        super(id);
    }
}
