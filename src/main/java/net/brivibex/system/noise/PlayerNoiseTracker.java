/*
 * Keeps a PlayerNoiseData for each player UUID in a concurrent map and updates it on each
 * end-phase server player tick. Noise first decays by 0.005, then grows by the squared distance
 * moved since the last tick times 0.02, doubled while m_20142_ is true. The first tick after an
 * entry is created or reset, and ticks with m_6047_ true, only record the position. Entries are
 * removed on login and logout and reset on respawn, and NoiseAlertHandler adds noise through
 * getData.
 */
package net.brivibex.system.noise;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Centralized noise tracking for all players.
 * Players accumulate noise when moving (non-sneaking) and noise decays over time.
 * Sprinting generates more noise than walking. Sneaking generates zero noise.
 */
@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PlayerNoiseTracker {

    private PlayerNoiseTracker() {}

    private static final Map<UUID, PlayerNoiseData> NOISE_MAP = new ConcurrentHashMap<>();
    private static final float DECAY_PER_TICK = 0.005f;
    private static final float MOVEMENT_NOISE_FACTOR = 0.02f;
    private static final float SPRINT_MULTIPLIER = 2.0f;

    public static PlayerNoiseData getData(UUID playerUUID) {
        return NOISE_MAP.computeIfAbsent(playerUUID, k -> new PlayerNoiseData());
    }

    public static void addNoise(UUID playerUUID, float amount) {
        getData(playerUUID).addNoise(amount);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        PlayerNoiseData data = getData(player.m_20148_());
        // Decay runs before any early return, so noise falls even on ticks that add nothing.
        data.decay(DECAY_PER_TICK);

        // Without a recorded position, the first step would be measured from default or stale
        // coordinates.
        if (!data.isPositionInitialized()) {
            data.updatePosition(player.m_20185_(), player.m_20186_(), player.m_20189_());
            return;
        }

        // Keeping the position current means movement with m_6047_ true is never counted later as
        // one large step.
        if (player.m_6047_()) {
            data.updatePosition(player.m_20185_(), player.m_20186_(), player.m_20189_());
            return;
        }

        double dx = player.m_20185_() - data.getPrevX();
        double dy = player.m_20186_() - data.getPrevY();
        double dz = player.m_20189_() - data.getPrevZ();
        double distSq = dx * dx + dy * dy + dz * dz;

        // 0.0001 squared is 0.01 blocks, so smaller movements add no noise.
        if (distSq > 0.0001) {
            // Uses squared distance, so noise rises fast with speed. A 0.2-block step adds 0.04 ×
            // 0.02 = 0.0008, and a 0.4-block sprinting step adds 0.0032 × 2 = 0.0064. Any step of
            // about 7.1 blocks or more reaches the 1.0 cap in one tick.
            float noise = (float) distSq * MOVEMENT_NOISE_FACTOR;
            if (player.m_20142_()) {
                noise *= SPRINT_MULTIPLIER;
            }
            data.addNoise(noise);
        }

        data.updatePosition(player.m_20185_(), player.m_20186_(), player.m_20189_());
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        NOISE_MAP.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Removing on login as well drops any leftover entry, so a rejoining player starts fresh.
        NOISE_MAP.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // The reset makes the next tick record the new position without measuring the jump from
        // the death spot.
        getData(event.getEntity().m_20148_()).reset();
    }
}
