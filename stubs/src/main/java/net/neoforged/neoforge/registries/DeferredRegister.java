// Stand-in for NeoForge's DeferredRegister: entries queued by name, put into the registry under the
// mod's namespace when the mod bus posts RegisterEvent.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final Registry<T> registry;
    private final String namespace;
    private final Map<String, Supplier<? extends T>> entries = new LinkedHashMap<>();

    protected DeferredRegister(Registry<T> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) {
        return new DeferredRegister<>(registry, namespace);
    }

    /**
     * Returns nothing, where NeoForge returns a DeferredHolder.
     */
    public <I extends T> void register(String name, Supplier<? extends I> supplier) {
        entries.put(name, supplier);
    }

    /**
     * Fills on any RegisterEvent, without NeoForge's check of which registry it is for.
     */
    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, event -> entries.forEach((name, supplier) ->
                Registry.register(registry, ResourceLocation.fromNamespaceAndPath(namespace, name), supplier.get())));
    }
}
