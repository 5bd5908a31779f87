/*
 * Sends infected alerts straight from player movement. Each jump by a server player emits a
 * range-16 noise, and sprinting emits a range-20 noise on every 15th tick. Both go through
 * InfectedNoiseSystem.emit at the player's position. Players with m_5833_ or m_7500_ true are
 * skipped, as are jumps while m_6047_ is true.
 */
package net.brivibex.system.noise;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles player movement noises (jumping, sprinting).
 */
@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PlayerMovementNoiseHandler {

    private PlayerMovementNoiseHandler() {}

    private static final double SPRINT_ALERT_RANGE = 20.0;
    private static final double JUMP_ALERT_RANGE = 16.0;
    private static final int SPRINT_CHECK_INTERVAL = 15;

    @SubscribeEvent
    public static void onJump(LivingEvent.LivingJumpEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_5833_() || player.m_7500_()) return;
        if (player.m_6047_()) return;

        InfectedNoiseSystem.emit(player.m_284548_(), player.m_20182_(), JUMP_ALERT_RANGE);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.m_5833_() || player.m_7500_()) return;

        if (!player.m_20142_()) return;
        // Only ticks where f_19797_ is a multiple of 15 emit, so at most 4 alerts come per 60
        // ticks. A sprint shorter than 15 ticks emits nothing unless it covers such a tick.
        if (player.f_19797_ % SPRINT_CHECK_INTERVAL != 0) return;

        InfectedNoiseSystem.emit(player.m_284548_(), player.m_20182_(), SPRINT_ALERT_RANGE);
    }
}
