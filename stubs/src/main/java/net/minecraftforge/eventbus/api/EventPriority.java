// Stand-in for Forge's EventPriority (the same order as the served bus's).
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
