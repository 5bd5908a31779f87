package net.brivibex.event;

import net.brivibex.entity.infected.weaver.WeaverEntity;
import net.brivibex.network.AugmentNetwork;
import net.brivibex.network.packet.BreakWebPacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Detects when a player left-clicks while holding a sword or axe and
 * notifies any weaver tethering them to break its web.
 */
@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class WeaverWebBreakHandler {
    private WeaverWebBreakHandler() {
    }

    @SubscribeEvent
    public static void onLeftClick(PlayerInteractEvent.LeftClickEmpty event) {
        // A swing at the air fires only on the client, so the server is told of it.
        AugmentNetwork.CHANNEL.sendToServer(new BreakWebPacket());
    }

    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        tryBreakWeb(event.getEntity());
    }

    public static void tryBreakWeb(Player player) {
        // Left-click events also fire on the client; the web state only changes on the server
        // side.
        if (player.m_9236_().f_46443_) {
            return;
        }
        ItemStack mainHand = player.m_21205_();
        // Only swords and axes break the web; any other held item, or an empty hand, does nothing.
        if (!(mainHand.m_41720_() instanceof SwordItem) && !(mainHand.m_41720_() instanceof AxeItem)) {
            return;
        }
        WeaverEntity weaver = WeaverEntity.findTethering(player);
        if (weaver != null) {
            // Does nothing when no weaver is tethering the player.
            weaver.onWebBroken(true);
        }
    }
}
