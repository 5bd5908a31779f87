/*
 * Brings a player's augment state up to date on login and on respawn cloning, when the clone event
 * hands over the new player entity. The steps run in order: grant any initial opportunities once,
 * offer a selection if one is available and none is pending, re-apply each owned augment with its
 * stack count, then send the state to the client last.
 */
package net.brivibex.system.augment;

import java.util.Map;

import net.brivibex.network.AugmentNetwork;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AugmentLifecycleHandler {
    private AugmentLifecycleHandler() { }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            synchronize(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            synchronize(player);
        }
    }

    private static void synchronize(ServerPlayer player) {
        AugmentSavedData savedData = AugmentSavedData.get(player.m_284548_());
        AugmentPlayerData data = savedData.getOrCreate(player.m_20148_());
        // A true return means opportunities were granted, so the saved data is marked dirty and
        // the player is told their new total.
        if (data.grantInitialOpportunities()) {
            savedData.m_77762_();
            player.m_213846_(Component.m_237110_("message.brivibex.augment.initial_opportunities",
                    data.getSelectionOpportunities()));
        }
        // The pending-offer check keeps a repeat login or clone from replacing an offer the player
        // hasn't answered yet.
        if (!data.hasPendingOffer() && data.hasSelectionOpportunity()) {
            try {
                // An IllegalStateException from offer is swallowed, so a failed offer never stops
                // the owned augments from being re-applied or the state from being sent.
                AugmentSelectionService.offer(player, false);
            } catch (IllegalStateException ignored) {
                // No offer could be built; synchronization continues without one.
            }
        }
        for (Map.Entry<ResourceLocation, Integer> entry : data.getOwned().entrySet()) {
            AugmentRegistry.get(entry.getKey()).ifPresent(augment -> augment.synchronize(player, entry.getValue()));
        }
        AugmentNetwork.sendState(player, false);
    }
}
