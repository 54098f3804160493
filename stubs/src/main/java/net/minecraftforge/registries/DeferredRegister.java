// Stand-in for Forge's DeferredRegister: NeoForge's stand-in one, for the registry the key names,
// filled when the mod bus posts RegisterEvent.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> extends net.neoforged.neoforge.registries.DeferredRegister<T> {
    private DeferredRegister(Registry<T> registry, String namespace) {
        super(registry, namespace);
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String namespace) {
        return new DeferredRegister<>(new RegistryAccess().registryOrThrow(key), namespace);
    }

    public void register(IEventBus bus) {
        register(bus.bus());
    }
}
