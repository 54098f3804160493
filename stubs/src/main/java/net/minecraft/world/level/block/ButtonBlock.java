// Stand-in for Minecraft 1.21.1's ButtonBlock: only its kind matters to the mod.
package net.minecraft.world.level.block;

public class ButtonBlock extends Block {
    public ButtonBlock(String id) {
        super(id);
    }
}
