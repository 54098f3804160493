// Stand-in for Minecraft 1.21.1's Packet.
package net.minecraft.network.protocol;

public interface Packet {
}
