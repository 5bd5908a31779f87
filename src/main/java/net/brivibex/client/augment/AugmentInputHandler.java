/*
 * Once per client tick, in the END phase, reads presses of the augment key and toggles the screen.
 * A press closes an open AugmentScreen, or asks the server to open one when no screen is showing.
 */
package net.brivibex.client.augment;

import net.brivibex.network.AugmentNetwork;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class AugmentInputHandler {

    private AugmentInputHandler() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // Each call takes one queued press, so several presses within one tick are each handled.
        while (AugmentKeyBindings.OPEN_SCREEN.m_90859_()) {
            Minecraft mc = Minecraft.m_91087_();
            // With no player loaded this returns at once, and any presses still queued wait for a
            // later tick.
            if (mc.f_91074_ == null) {
                return;
            }
            if (mc.f_91080_ instanceof AugmentScreen) {
                // Pressing the key again closes the augment screen.
                mc.m_91152_(null);
            } else if (mc.f_91080_ == null) {
                AugmentNetwork.requestOpen();
            }
        }
    }
}
