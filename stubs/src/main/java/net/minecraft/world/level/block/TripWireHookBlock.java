// Stand-in for Minecraft 1.21.1's TripWireHookBlock: only its kind matters to the mod.
package net.minecraft.world.level.block;

public class TripWireHookBlock extends Block {
    public TripWireHookBlock(String id) {
        super(id);
    }
}
