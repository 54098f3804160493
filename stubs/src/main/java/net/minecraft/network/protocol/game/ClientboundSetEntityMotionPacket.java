// Stand-in for Minecraft 1.21.1's entity motion packet: the entity and its velocity when sent.
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record ClientboundSetEntityMotionPacket(UUID id, Vec3 movement) implements Packet {
    public ClientboundSetEntityMotionPacket(Entity entity) {
        this(entity.getUUID(), entity.getDeltaMovement());
    }
}
