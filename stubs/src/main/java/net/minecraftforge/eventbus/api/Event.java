// Stand-in for Forge's Event: a net.neoforged:bus event, so the served bus dispatches it.
package net.minecraftforge.eventbus.api;

public abstract class Event extends net.neoforged.bus.api.Event {
}
