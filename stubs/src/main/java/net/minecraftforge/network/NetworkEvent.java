// Stand-in of Forge 1.20.1 net.minecraftforge.network.NetworkEvent, for the brivibex mod.
// Context handed to a packet handler: direction, the sending server player (for packets to the
// server), main-thread work (run at once: one process, one thread) and the handled flag.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    public static class Context {
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.sender = sender;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            // Runs at once on the calling thread, unlike Forge, which submits it to the side's
            // main thread unless already there.
            runnable.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }
    }
}
