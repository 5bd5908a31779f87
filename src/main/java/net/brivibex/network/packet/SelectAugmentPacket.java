/*
 * Carries a client's chosen offer slot to the server and applies it for the sending player. On
 * success the chosen augment's name is shown in its rarity colour, a follow-up offer is attempted
 * and the state is synced. If select throws IllegalStateException, an invalid-choice message is
 * shown instead, and the state is still synced either way.
 */
package net.brivibex.network.packet;

import java.util.function.Supplier;

import net.brivibex.network.AugmentNetwork;
import net.brivibex.system.augment.Augment;
import net.brivibex.system.augment.AugmentSelectionService;
import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record SelectAugmentPacket(int choice) {
    public static void encode(SelectAugmentPacket packet, FriendlyByteBuf buffer) {
        // The choice is the only field, so this write and the single read in decode must stay
        // paired.
        buffer.m_130130_(packet.choice);
    }

    public static SelectAugmentPacket decode(FriendlyByteBuf buffer) {
        return new SelectAugmentPacket(buffer.m_130242_());
    }

    public static void handle(SelectAugmentPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer player = context.getSender();

        if (player != null) {
            try {
                Augment augment = AugmentSelectionService.select(player, packet.choice());
                player.m_213846_(Component.m_237110_("message.brivibex.augment.selected", augment.name())
                        .m_130944_(augment.rarity().color(), ChatFormatting.BOLD));
                // This inner try keeps a missing follow-up offer from reaching the outer catch,
                // which would wrongly report the selection itself as invalid.
                try {
                    AugmentSelectionService.offer(player, true);
                } catch (IllegalStateException ignored) {
                    // No further offer available; the current state is still sent.
                }
            } catch (IllegalStateException exception) {
                player.m_213846_(Component.m_237115_("message.brivibex.augment.invalid")
                        .m_130940_(ChatFormatting.RED));
            }

            // This runs after both branches, so the client is refreshed even after a rejected
            // choice.
            AugmentNetwork.sendState(player);
        }

        context.setPacketHandled(true);
    }
}
