// Stand-in of Forge 1.20.1 net.minecraftforge.event.server.ServerAboutToStartEvent, for the brivibex mod.
// Posted on the Forge bus by the server before its levels are created.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Event;

public class ServerAboutToStartEvent extends Event {
    private final MinecraftServer server;

    public ServerAboutToStartEvent(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
