// Stand-in of Forge 1.20.1 net.minecraftforge.network.simple.SimpleChannel, for the brivibex mod.
// One process holds server and client: a message is encoded into a FriendlyByteBuf, decoded again
// and handed to its handler on the receiving side. Packets to the server come from the player the
// local client plays as (NetworkHooks.localClientPlayer); packets to a player reach the handler only
// when that player is the local client's (a dedicated server has no client to receive them).
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int id, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
    }

    private final ResourceLocation name;
    private final boolean versionAccepted;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name, boolean versionAccepted) {
        this.name = name;
        this.versionAccepted = versionAccepted;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    public <M> void sendToServer(M message) {
        ServerPlayer sender = NetworkHooks.localClientPlayer;
        if (sender != null) {
            deliver(message, NetworkDirection.PLAY_TO_SERVER, sender);
        }
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer player : target.players()) {
            if (player != null && player == NetworkHooks.localClientPlayer) {
                // The handler runs before send returns, on the sending thread, unlike Forge, which
                // delivers the packet later over the connection.
                deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> type = (Message<M>) byType.get(message.getClass());
        if (type == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on channel " + name);
        }
        if (!versionAccepted || type.direction() != direction) {
            return;
        }
        // Over the wire: the id, then the encoded body; the receiver picks the decoder by id.
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        buffer.m_130130_(type.id());
        type.encoder().accept(message, buffer);
        Message<M> received = (Message<M>) byId.get(buffer.m_130242_());
        M decoded = received.decoder().apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        received.consumer().accept(decoded, () -> context);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        // Forge runs the handler on the main thread and marks the packet handled.
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = (message, context) -> context.get().enqueueWork(() -> {
                handler.accept(message, context);
                context.get().setPacketHandled(true);
            });
            return this;
        }

        public void add() {
            if (channel.byId.containsKey(id)) {
                throw new IllegalArgumentException("Duplicate message id " + id + " on channel " + channel.name);
            }
            Message<M> message = new Message<>(id, direction, encoder, decoder, consumer);
            channel.byType.put(type, message);
            channel.byId.put(id, message);
        }
    }
}
