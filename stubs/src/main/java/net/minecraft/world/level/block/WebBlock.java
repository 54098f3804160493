// Stand-in for Minecraft 1.21.1's WebBlock: only its kind matters to the mod.
package net.minecraft.world.level.block;

public class WebBlock extends Block {
    public WebBlock(String id) {
        super(id);
    }
}
