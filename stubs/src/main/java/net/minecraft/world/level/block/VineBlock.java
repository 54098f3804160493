// Stand-in for Minecraft 1.21.1's VineBlock: only its kind matters to the mod.
package net.minecraft.world.level.block;

public class VineBlock extends Block {
    public VineBlock(String id) {
        super(id);
    }
}
