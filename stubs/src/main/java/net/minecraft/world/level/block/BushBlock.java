// Stand-in for Minecraft 1.21.1's BushBlock: only its kind matters to the mod.
package net.minecraft.world.level.block;

public class BushBlock extends Block {
    public BushBlock(String id) {
        super(id);
    }
}
