/*
 * Listens for living deaths on the Forge event bus and advances a player's kill progress when the
 * kill is attributed to a server player and the victim is infected. A kill that reaches the goal
 * also tries to open an augment offer. It then sends the player their updated state and posts a
 * chat message with the opportunity count and the next goal.
 */
package net.brivibex.system.augment;

import net.brivibex.core.ModTags;
import net.brivibex.network.AugmentNetwork;
import net.brivibex.system.combat.PlayerKillAttribution;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AugmentProgressionHandler {
    private AugmentProgressionHandler() {
    }

    @SubscribeEvent
    public static void onInfectedKilled(LivingDeathEvent event) {
        ServerPlayer player = PlayerKillAttribution.resolve(event);
        if (player == null) return;
        // Any Zombie counts, whether or not its type carries the INFECTED tag.
        boolean infected = event.getEntity().m_6095_().m_204039_(ModTags.EntityTypes.INFECTED)
                || event.getEntity() instanceof Zombie;
        if (!infected) return;
        AugmentSavedData savedData = AugmentSavedData.get(player.m_284548_());
        AugmentPlayerData data = savedData.getOrCreate(player.m_20148_());
        boolean rewarded = data.recordInfectedKill();
        // Runs for every counted kill, not only rewarded ones, since progress changes on each.
        savedData.m_77762_();
        if (rewarded) {
            // An IllegalStateException from offer is swallowed so the state update and message
            // still follow.
            try {
                AugmentSelectionService.offer(player, false);
            } catch (IllegalStateException ignored) {
                // The granted opportunity stays available.
            }
            AugmentNetwork.sendState(player, false);
            player.m_213846_(Component.m_237110_("message.brivibex.augment.kill_reward",
                    data.getSelectionOpportunities(), data.getInfectedKillGoal()).m_130940_(ChatFormatting.AQUA));
        }
    }
}
