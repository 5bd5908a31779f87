/*
 * Raises each server player's stored noise level in PlayerNoiseTracker. Every end-phase player
 * tick adds 0.02 while m_20142_ is true, and every jump adds 0.15 unless m_6047_ is true. Players
 * with m_5833_ or m_7500_ true are ignored. It only writes to PlayerNoiseData and never calls
 * InfectedNoiseSystem.
 */
package net.brivibex.system.noise;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Player movement noise handler for the proximity noise system.
 * Actual infected alertness/navigation is centralized by InfectedNoiseSystem.
 */
@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class NoiseAlertHandler {

    private NoiseAlertHandler() {}

    /**
     * Against the tracker's 0.005 decay per tick, this gains a net 0.015 per tick. From 0 that
     * reaches the 1.0 cap in about 67 ticks.
     */
    private static final float SPRINT_NOISE_PER_TICK = 0.020f;
    /**
     * Without decay, six jumps reach 0.9 and the seventh is clamped to 1.0.
     */
    private static final float JUMP_NOISE = 0.150f;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.m_5833_() || player.m_7500_()) return;

        if (player.m_20142_()) {
            PlayerNoiseData data = PlayerNoiseTracker.getData(player.m_20148_());
            data.addNoise(SPRINT_NOISE_PER_TICK);
        }
    }

    @SubscribeEvent
    public static void onJump(LivingEvent.LivingJumpEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_5833_() || player.m_7500_()) return;
        if (player.m_6047_()) return;

        PlayerNoiseData data = PlayerNoiseTracker.getData(player.m_20148_());
        data.addNoise(JUMP_NOISE);
    }
}
