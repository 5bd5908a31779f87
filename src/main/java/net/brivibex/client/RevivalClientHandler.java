package net.brivibex.client;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "brivibex", value = Dist.CLIENT)
public final class RevivalClientHandler {
    /**
     * The relabeled button of the last death screen opened, kept so each client tick can turn it
     * off again.
     */
    private static Button awaitingButton;

    private RevivalClientHandler() {
    }

    /**
     * Respawning on one's own is blocked: the death screen's respawn button is turned off and
     * relabeled.
     */
    @SubscribeEvent
    public static void disableNaturalRespawn(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof DeathScreen)) {
            return;
        }
        Component respawn = Component.m_237115_("deathScreen.respawn");
        for (GuiEventListener listener : event.getListenersList()) {
            // The button is found by its translated label, so a screen whose respawn text differs
            // is left unchanged.
            if (listener instanceof Button button && button.m_6035_().equals(respawn)) {
                button.f_93623_ = false;
                button.m_93666_(Component.m_237115_("screen.brivibex.awaiting_revival"));
                awaitingButton = button;
            }
        }
    }

    /**
     * The death screen turns its buttons back on after 20 ticks, so the relabeled button is turned
     * off again after each client tick, which runs the screen's own tick.
     */
    @SubscribeEvent
    public static void keepRespawnDisabled(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END && awaitingButton != null) {
            awaitingButton.f_93623_ = false;
        }
    }
}
