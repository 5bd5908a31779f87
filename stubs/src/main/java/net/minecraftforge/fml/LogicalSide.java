// Stand-in of Forge 1.20.1 net.minecraftforge.fml.LogicalSide, for the brivibex mod.
// Which logical side (client thread or server thread) an event such as a tick comes from.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT, SERVER
}
