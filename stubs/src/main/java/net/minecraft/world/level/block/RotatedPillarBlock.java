// Stand-in for Minecraft 1.21.1's RotatedPillarBlock: a block with an axis, standing upright by default.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.Property;

public class RotatedPillarBlock extends Block {
    public static final Property<Direction.Axis> AXIS = new Property<>("axis");

    public RotatedPillarBlock(String id) {
        super(id);
        defaultState = defaultState.setValue(AXIS, Direction.Axis.Y);
    }
}
