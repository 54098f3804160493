// Stand-in for Forge's ModLoadingContext: the mod being loaded and the extension points it registers.
package net.minecraftforge.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

public class ModLoadingContext {
    private static ModLoadingContext current;
    private final Map<Class<?>, Supplier<?>> extensions = new HashMap<>();

    protected ModLoadingContext() {
        current = this;
    }

    /**
     * The last constructed context here, or null before any, while Forge keeps one per thread.
     */
    public static ModLoadingContext get() {
        return current;
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        extensions.put(point, extension);
    }

    public <T> Optional<T> getExtensionPoint(Class<T> point) {
        return Optional.ofNullable(extensions.get(point)).map(extension -> point.cast(extension.get()));
    }
}
