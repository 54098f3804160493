// Stand-in for Minecraft 1.21.1's block state Property: a named value a state carries.
package net.minecraft.world.level.block.state.properties;

public record Property<T extends Comparable<T>>(String name) {
}
