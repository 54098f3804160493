// Stand-in for Minecraft 1.21.1's FlowerPotBlock: only its kind matters to the mod.
package net.minecraft.world.level.block;

public class FlowerPotBlock extends Block {
    public FlowerPotBlock(String id) {
        super(id);
    }
}
