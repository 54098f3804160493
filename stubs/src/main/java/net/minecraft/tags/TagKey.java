// Stand-in for Minecraft 1.21.1's TagKey: a named group of blocks.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceLocation location) {
}
