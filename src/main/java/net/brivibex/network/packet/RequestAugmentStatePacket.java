/*
 * Handles an empty client request on the server by trying to prepare an augment offer for the
 * sending player and then sending that player's augment state back. The packet has no payload, so
 * encode writes nothing and decode only builds a new instance.
 */
package net.brivibex.network.packet;

import java.util.function.Supplier;

import net.brivibex.network.AugmentNetwork;
import net.brivibex.system.augment.AugmentSelectionService;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public final class RequestAugmentStatePacket {
    public static void encode(RequestAugmentStatePacket packet, FriendlyByteBuf buffer) {
    }

    public static RequestAugmentStatePacket decode(FriendlyByteBuf buffer) {
        return new RequestAugmentStatePacket();
    }

    public static void handle(RequestAugmentStatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer player = context.getSender();

        // A null sender means no server player sent this packet, so the only work left is marking
        // it handled.
        if (player != null) {
            try {
                // The call passes false, while the reroll command passes true. A failure here is
                // swallowed so that the state sync below still runs.
                AugmentSelectionService.offer(player, false);
            } catch (IllegalStateException ignored) {
                // No offer available; the current state is still sent.
            }

            AugmentNetwork.sendState(player);
        }

        context.setPacketHandled(true);
    }
}
