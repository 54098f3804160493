// Stand-in for Minecraft 1.21.1's LanternBlock: only its kind matters to the mod.
package net.minecraft.world.level.block;

public class LanternBlock extends Block {
    public LanternBlock(String id) {
        super(id);
    }
}
