// Stand-in for Forge's IEventBus: a net.neoforged:bus bus underneath; this only turns Forge's
// @SubscribeEvent methods and listeners into the served bus's listeners. Events are the served bus's.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.function.Consumer;

import net.neoforged.bus.api.BusBuilder;

@FunctionalInterface
public interface IEventBus {
    net.neoforged.bus.api.IEventBus bus();

    static IEventBus create() {
        net.neoforged.bus.api.IEventBus bus = BusBuilder.builder().build();
        return () -> bus;
    }

    /** A class registers its static @SubscribeEvent methods, an object its instance ones. */
    default void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        for (Method method : (isClass ? (Class<?>) target : target.getClass()).getMethods()) {
            SubscribeEvent subscription = method.getAnnotation(SubscribeEvent.class);
            if (subscription == null || Modifier.isStatic(method.getModifiers()) != isClass) {
                continue;
            }
            bus().addListener(net.neoforged.bus.api.EventPriority.valueOf(subscription.priority().name()),
                    subscription.receiveCanceled(), method.getParameterTypes()[0].asSubclass(net.neoforged.bus.api.Event.class), event -> {
                        try {
                            // Listener exceptions come out wrapped in IllegalStateException here,
                            // while Forge's generated listeners let them through unwrapped.
                            method.invoke(isClass ? null : target, event);
                        } catch (InvocationTargetException e) {
                            throw new IllegalStateException(e.getCause());
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        }
                    });
        }
    }

    default <T extends net.neoforged.bus.api.Event> void addListener(Consumer<T> listener) {
        bus().addListener(listener);
    }

    default <T extends net.neoforged.bus.api.Event> void addListener(Class<T> type, Consumer<T> listener) {
        bus().addListener(type, listener);
    }

    default void post(net.neoforged.bus.api.Event event) {
        bus().post(event);
    }
}
