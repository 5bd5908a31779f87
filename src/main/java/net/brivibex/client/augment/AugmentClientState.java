/*
 * Keeps the most recent augment state packet from the server in a static field and passes each new
 * one to the UI. getStack reads owned stack counts from that stored packet.
 */
package net.brivibex.client.augment;

import java.util.List;

import net.brivibex.network.packet.SyncAugmentStatePacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;

/**
 * Client-side mirror of the latest {@link SyncAugmentStatePacket} received from the server.
 */
public final class AugmentClientState {

    /**
     * Starts with no choices or owned entries, so getStack returns 0 before the first sync
     * arrives.
     */
    private static SyncAugmentStatePacket state = new SyncAugmentStatePacket(
            List.of(), List.of(), false, 0, 0, 20);

    private AugmentClientState() {
    }

    public static void receive(SyncAugmentStatePacket packet) {
        state = packet;
        Minecraft mc = Minecraft.m_91087_();
        Screen current = mc.f_91080_;
        // An open AugmentScreen is updated in place whatever openScreen says. Otherwise a new
        // screen opens only when the packet asks for one, and it replaces any screen that is
        // showing.
        if (current instanceof AugmentScreen screen) {
            screen.updateState(packet);
        } else if (packet.openScreen()) {
            mc.m_91152_(new AugmentScreen(packet));
        }
    }

    /**
     * The first entry with a matching id wins. The result is 0 when the id is not owned.
     */
    public static int getStack(ResourceLocation id) {
        return state.owned().stream()
                .filter(entry -> entry.id().equals(id))
                .mapToInt(SyncAugmentStatePacket.OwnedEntry::stack)
                .findFirst()
                .orElse(0);
    }
}
