// Stand-in for Minecraft 1.21.1's Holder: a registered value.
package net.minecraft.core;

public record Holder<T>(T value) {
}
