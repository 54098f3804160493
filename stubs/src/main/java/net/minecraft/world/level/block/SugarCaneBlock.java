// Stand-in for Minecraft 1.21.1's SugarCaneBlock: only its kind matters to the mod.
package net.minecraft.world.level.block;

public class SugarCaneBlock extends Block {
    public SugarCaneBlock(String id) {
        super(id);
    }
}
