/*
 * Queues AugmentClientState.receive through the client instance's execute instead of running it on
 * the thread that delivered the packet.
 */
package net.brivibex.client.augment;

import net.brivibex.network.packet.SyncAugmentStatePacket;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class ClientAugmentPacketHandler {
    private ClientAugmentPacketHandler() {
    }

    public static void handle(SyncAugmentStatePacket packet) {
        Minecraft.m_91087_().execute(() -> AugmentClientState.receive(packet));
    }
}
