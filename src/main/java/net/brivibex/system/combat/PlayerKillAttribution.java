/*
 * Works out which server player should get credit for a living entity's death, including deaths
 * whose final source is not a player. rememberPlayerDamage runs on every positive
 * LivingDamageEvent from a ServerPlayer source and stores that player's UUID and an expiry game
 * time in the victim's persistent data. resolve checks three things in order: the death source's
 * player, the victim's m_21232_ result, and then the stored credit if it has not expired.
 */
package net.brivibex.system.combat;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PlayerKillAttribution {

    private static final String PLAYER_KEY = "brivibex:last_damage_player";
    private static final String EXPIRY_KEY = "brivibex:last_damage_expiry";
    /**
     * 1200 ticks of credit after the last player hit, which is 60 seconds at 20 ticks per second.
     */
    private static final long CREDIT_DURATION_TICKS = 20L * 60L;

    private PlayerKillAttribution() {}

    @SubscribeEvent
    public static void rememberPlayerDamage(LivingDamageEvent event) {
        if (event.getAmount() <= 0.0F) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        CompoundTag data = event.getEntity().getPersistentData();
        data.m_128362_(PLAYER_KEY, player.m_20148_());
        // Each later player hit overwrites both keys, so credit belongs to the most recent
        // attacker and the window restarts from that hit.
        data.m_128356_(EXPIRY_KEY, player.m_284548_().m_46467_() + CREDIT_DURATION_TICKS);
    }

    @Nullable
    public static ServerPlayer resolve(LivingDeathEvent event) {
        if (event.getSource().m_7639_() instanceof ServerPlayer directPlayer) {
            return directPlayer;
        }

        LivingEntity victim = event.getEntity();
        if (victim.m_21232_() instanceof ServerPlayer creditedPlayer) {
            return creditedPlayer;
        }

        if (!(victim.m_9236_() instanceof ServerLevel level)) return null;
        CompoundTag data = victim.getPersistentData();
        // The comparison is strict, so credit still counts on the exact expiry tick. For example,
        // a hit at game time 1000 stays valid through tick 2200.
        if (!data.m_128403_(PLAYER_KEY) || level.m_46467_() > data.m_128454_(EXPIRY_KEY)) return null;

        // Returns null when the credited player is no longer in the player list.
        return level.m_7654_().m_6846_().m_11259_(data.m_128342_(PLAYER_KEY));
    }
}
