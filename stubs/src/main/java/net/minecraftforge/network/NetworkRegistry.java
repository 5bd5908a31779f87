// Stand-in of Forge 1.20.1 net.minecraftforge.network.NetworkRegistry, for the brivibex mod.
// ChannelBuilder names a channel and its protocol version checks and builds a SimpleChannel.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private NetworkRegistry() {
    }

    public static class ChannelBuilder {
        private final ResourceLocation name;
        private Supplier<String> version = () -> "";
        private Predicate<String> clientAccepted = v -> true;
        private Predicate<String> serverAccepted = v -> true;

        private ChannelBuilder(ResourceLocation name) {
            this.name = name;
        }

        public static ChannelBuilder named(ResourceLocation name) {
            return new ChannelBuilder(name);
        }

        public ChannelBuilder networkProtocolVersion(Supplier<String> version) {
            this.version = version;
            return this;
        }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> clientAccepted) {
            this.clientAccepted = clientAccepted;
            return this;
        }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> serverAccepted) {
            this.serverAccepted = serverAccepted;
            return this;
        }

        // Client and server run this same code, so each side checks the one version both announce.
        public SimpleChannel simpleChannel() {
            String announced = version.get();
            // A rejected version silently drops every message here, unlike Forge, which refuses
            // the connection.
            return new SimpleChannel(name, clientAccepted.test(announced) && serverAccepted.test(announced));
        }
    }
}
