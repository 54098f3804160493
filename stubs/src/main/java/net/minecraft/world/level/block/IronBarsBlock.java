// Stand-in for Minecraft 1.21.1's IronBarsBlock: only its kind matters to the mod.
package net.minecraft.world.level.block;

public class IronBarsBlock extends Block {
    public IronBarsBlock(String id) {
        super(id);
    }
}
