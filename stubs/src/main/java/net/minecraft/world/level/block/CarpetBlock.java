// Stand-in for Minecraft 1.21.1's CarpetBlock: only its kind matters to the mod.
package net.minecraft.world.level.block;

public class CarpetBlock extends Block {
    public CarpetBlock(String id) {
        super(id);
    }
}
