// Stand-in of Forge 1.20.1 net.minecraftforge.eventbus.api.EventPriority, for the brivibex mod.
// Listeners run in declaration order: HIGHEST first, LOWEST last.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
