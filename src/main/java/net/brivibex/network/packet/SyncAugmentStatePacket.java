/*
 * Snapshots a player's augment data on the server and carries it to the client. The snapshot holds
 * the pending offer ids, the owned augments with stack counts, selection opportunities, kill
 * progress and goal, and a flag for opening the screen. from builds the snapshot, and encode and
 * decode serialise it field by field in one fixed order. handle passes the decoded packet to the
 * client handler only on the client dist.
 */
package net.brivibex.network.packet;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.brivibex.client.augment.ClientAugmentPacketHandler;
import net.brivibex.system.augment.AugmentPlayerData;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record SyncAugmentStatePacket(
        List<ResourceLocation> choices,
        List<OwnedEntry> owned,
        boolean openScreen,
        int opportunities,
        int killProgress,
        int killGoal
) {
    /**
     * One owned augment paired with its stack count, so the newest-first order of the owned list
     * survives the trip.
     */
    public record OwnedEntry(ResourceLocation id, int stack) {
    }

    public static SyncAugmentStatePacket from(AugmentPlayerData data, boolean openScreen) {
        // The stack for each id is looked up at snapshot time, so later changes to the data do not
        // reach this packet.
        List<OwnedEntry> owned = data.getOwnedNewestFirst().stream()
                .map(id -> new OwnedEntry(id, data.getStack(id)))
                .toList();

        return new SyncAugmentStatePacket(
                List.copyOf(data.getPendingOffer()),
                owned,
                openScreen,
                data.getSelectionOpportunities(),
                data.getInfectedKillProgress(),
                data.getInfectedKillGoal()
        );
    }

    /**
     * Each list is written as a count followed by its entries. decode reads in exactly this order,
     * so any new field must go in at the same position in both methods.
     */
    public static void encode(SyncAugmentStatePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.choices.size());
        packet.choices.forEach(buffer::m_130085_);

        buffer.m_130130_(packet.owned.size());

        for (OwnedEntry entry : packet.owned) {
            buffer.m_130085_(entry.id);
            buffer.m_130130_(entry.stack);
        }

        buffer.writeBoolean(packet.openScreen);
        buffer.m_130130_(packet.opportunities);
        buffer.m_130130_(packet.killProgress);
        buffer.m_130130_(packet.killGoal);
    }

    public static SyncAugmentStatePacket decode(FriendlyByteBuf buffer) {
        int choiceCount = buffer.m_130242_();
        // The count read from the buffer sizes the list up front and drives the read loop.
        List<ResourceLocation> choices = new ArrayList<>(choiceCount);

        for (int i = 0; i < choiceCount; i++) {
            choices.add(buffer.m_130281_());
        }

        int ownedCount = buffer.m_130242_();
        List<OwnedEntry> owned = new ArrayList<>(ownedCount);

        for (int i = 0; i < ownedCount; i++) {
            owned.add(new OwnedEntry(buffer.m_130281_(), buffer.m_130242_()));
        }

        // Java evaluates arguments left to right, so the boolean and the three integers are read
        // in the order encode wrote them: opportunities, then kill progress, then kill goal.
        return new SyncAugmentStatePacket(choices, owned, buffer.readBoolean(), buffer.m_130242_(), buffer.m_130242_(), buffer.m_130242_());
    }

    public static void handle(SyncAugmentStatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        // The nested lambda keeps the client-only handler from being touched on a dedicated
        // server. The packet is marked handled on both sides.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientAugmentPacketHandler.handle(packet));
        contextSupplier.get().setPacketHandled(true);
    }
}
