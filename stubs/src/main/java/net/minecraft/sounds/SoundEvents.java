// Stand-in for Minecraft 1.21.1's SoundEvents: the sounds the mod and the stand-in blocks play.
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent WARDEN_HEARTBEAT = register("entity.warden.heartbeat");
    public static final SoundEvent GLASS_BREAK = register("block.glass.break");
    public static final SoundEvent STONE_BREAK = register("block.stone.break");
    public static final SoundEvent WOOD_BREAK = register("block.wood.break");
    public static final SoundEvent GRASS_BREAK = register("block.grass.break");

    private static SoundEvent register(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }
}
