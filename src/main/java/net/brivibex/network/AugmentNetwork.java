/*
 * Sets up the augment network channel and wraps the calls that send on it. Two client-side calls
 * ask the server to open the augment state or to pick an augment. The server sends a player's
 * stored augment state back to that player only. register gives the four packet types their ids,
 * codecs and handlers on CHANNEL, and sendState reads the player's entry from AugmentSavedData,
 * creating it when absent, before sending it with an openScreen flag.
 */
package net.brivibex.network;

import net.brivibex.network.packet.BreakWebPacket;
import net.brivibex.network.packet.RequestAugmentStatePacket;
import net.brivibex.network.packet.SelectAugmentPacket;
import net.brivibex.network.packet.SyncAugmentStatePacket;
import net.brivibex.system.augment.AugmentPlayerData;
import net.brivibex.system.augment.AugmentSavedData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class AugmentNetwork {
    /**
     * Both sides accept only a peer that reports exactly this string, so changing it makes builds
     * with different values refuse each other's channel.
     */
    private static final String PROTOCOL = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder.named(new ResourceLocation(
            "brivibex", "augments")).networkProtocolVersion(() -> PROTOCOL)
            .clientAcceptedVersions(version -> PROTOCOL.equals(version))
            .serverAcceptedVersions(version -> PROTOCOL.equals(version)).simpleChannel();

    private AugmentNetwork() {
    }

    public static void register() {
        // Packet ids are numbered in registration order (0 to 3) and must match on both sides, so
        // inserting or reordering entries changes the ids of later packets.
        int id = 0;
        // Three packets travel from client to server and only SyncAugmentStatePacket travels from
        // server to client; consumerMainThread runs each handler on the main thread rather than
        // the network thread.
        CHANNEL.messageBuilder(RequestAugmentStatePacket.class, id++, NetworkDirection.PLAY_TO_SERVER).encoder(RequestAugmentStatePacket::encode)
                .decoder(RequestAugmentStatePacket::decode).consumerMainThread(RequestAugmentStatePacket::handle).add();
        CHANNEL.messageBuilder(SelectAugmentPacket.class, id++, NetworkDirection.PLAY_TO_SERVER).encoder(SelectAugmentPacket::encode)
                .decoder(SelectAugmentPacket::decode).consumerMainThread(SelectAugmentPacket::handle).add();
        CHANNEL.messageBuilder(SyncAugmentStatePacket.class, id++, NetworkDirection.PLAY_TO_CLIENT).encoder(SyncAugmentStatePacket::encode)
                .decoder(SyncAugmentStatePacket::decode).consumerMainThread(SyncAugmentStatePacket::handle).add();
        CHANNEL.messageBuilder(BreakWebPacket.class, id, NetworkDirection.PLAY_TO_SERVER).encoder(BreakWebPacket::encode)
                .decoder(BreakWebPacket::decode).consumerMainThread(BreakWebPacket::handle).add();
    }

    /**
     * Sends a RequestAugmentStatePacket built with no arguments, so the request itself carries no
     * data.
     */
    public static void requestOpen() {
        CHANNEL.sendToServer(new RequestAugmentStatePacket());
    }

    /**
     * The choice index is passed as given, with no range check on this side.
     */
    public static void select(int choice) {
        CHANNEL.sendToServer(new SelectAugmentPacket(choice));
    }

    /**
     * Same as the two-argument form with openScreen set to true.
     */
    public static void sendState(ServerPlayer player) {
        sendState(player, true);
    }

    /**
     * Looks up the entry by the player's UUID in the saved data for player.m_284548_(), creating
     * it when missing, and sends the packet to that one player through PacketDistributor.PLAYER.
     */
    public static void sendState(ServerPlayer player, boolean openScreen) {
        AugmentPlayerData data = AugmentSavedData.get(player.m_284548_()).getOrCreate(player.m_20148_());
        SyncAugmentStatePacket packet = SyncAugmentStatePacket.from(data, openScreen);
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }
}
