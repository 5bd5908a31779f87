package net.brivibex.network.packet;

import java.util.function.Supplier;

import net.brivibex.event.WeaverWebBreakHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client notice of a left click on empty air, which the server is never told of otherwise; it
 * carries no fields, and the server checks the held item and the tether itself.
 */
public final class BreakWebPacket {
    /**
     * Nothing to write; the packet's arrival is the whole message.
     */
    public static void encode(BreakWebPacket packet, FriendlyByteBuf buffer) {
    }

    public static BreakWebPacket decode(FriendlyByteBuf buffer) {
        return new BreakWebPacket();
    }

    public static void handle(BreakWebPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The sender is null when the packet did not come from a client player; the packet is then
        // only marked handled.
        ServerPlayer player = context.getSender();
        if (player != null) {
            WeaverWebBreakHandler.tryBreakWeb(player);
        }
        context.setPacketHandled(true);
    }
}
