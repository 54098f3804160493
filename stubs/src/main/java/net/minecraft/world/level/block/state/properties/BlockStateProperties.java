// Stand-in for Minecraft 1.21.1's BlockStateProperties: the one shared property the mod reads.
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
    public static final Property<Boolean> WATERLOGGED = new Property<>("waterlogged");
}
