package net.brivibex.system.horde;

import net.brivibex.core.ModTags;
import net.brivibex.system.combat.PlayerKillAttribution;
import net.brivibex.system.purification.PurificationSavedData;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Accumulates the Horde stack value for each player per server tick.
 *
 * Surface check runs every SURFACE_CHECK_INTERVAL ticks to reduce overhead.
 * Infected kills add a bonus outside the grace period and outside an active horde.
 */
@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HordeStackTracker {

    /**
     * Stack gained per player per server tick outside the grace period.
     */
    private static final float PASSIVE_PER_TICK = 6.25e-6f;

    /**
     * Additional stack per surface check while under open sky outside the night window (13000-23000 ticks).
     */
    private static final float SURFACE_PER_SECOND = 1.0e-4f;

    /**
     * Stack gained per infected entity killed.
     */
    private static final float KILL_BONUS = 0.005f;

    /**
     * Interval (in server ticks) between surface position checks.
     * At 20 ticks = 1 second, this reduces checks by 95% vs per-tick.
     */
    private static final int SURFACE_CHECK_INTERVAL = 20;

    private HordeStackTracker() {
    }

    private static int surfaceTickCounter = 0;

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Horde data is always stored in the overworld's saved data, whatever dimension the player
        // is in.
        ServerLevel overworld = player.m_20194_().m_129880_(Level.f_46428_);
        if (overworld == null) return;

        HordeSavedData savedData = HordeSavedData.get(overworld);
        HordePlayerData data = savedData.getOrCreate(player.m_20148_());

        // Fresh grace period on session start.
        data.resetGracePeriod();

        // Recover from out-of-range stack data.
        if (data.getStack() < 0.0f || data.getStack() > 1.0f) {
            data.resetStack();
        }

        // Marks the saved data dirty so the reset grace period is persisted.
        savedData.m_77762_();
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        // Surface check every SURFACE_CHECK_INTERVAL ticks (1 second instead of 20 times/sec)
        surfaceTickCounter++;
        // The counter is shared by all players, so every player gets the surface check on the same
        // tick, once per 20 server ticks.
        boolean doSurfaceCheck = surfaceTickCounter >= SURFACE_CHECK_INTERVAL;
        if (doSurfaceCheck) {
            surfaceTickCounter = 0;
        }

        for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
            if (!player.m_6084_()) continue;

            ServerLevel overworld = player.m_20194_().m_129880_(Level.f_46428_);
            if (overworld == null) continue;
            // A purified world or peaceful difficulty stops stack accumulation.
            if (PurificationSavedData.get(overworld).isPurified()) continue;
            if (player.m_284548_().m_46791_() == Difficulty.PEACEFUL) continue;

            HordeSavedData savedData = HordeSavedData.get(overworld);
            HordePlayerData data = savedData.getOrCreate(player.m_20148_());

            // Grace period: skip stacking, just tick down
            if (data.isInGracePeriod()) {
                data.tickGracePeriod();
                continue;
            }

            // Horde active: no passive stacking until horde ends
            if (data.isHordeActive()) continue;

            boolean dirty = false;

            // Passive stack: runs every tick.
            float before = data.getStack();
            data.addStack(PASSIVE_PER_TICK);

            // Surface bonus outside the night window, only at surface-check cadence.
            if (doSurfaceCheck) {
                ServerLevel playerLevel = player.m_284548_();
                // Day time wraps every 24000 ticks. For example, 37000 gives 13000, which counts
                // as night.
                long dayTime = playerLevel.m_46468_() % 24000L;
                boolean isNight = dayTime >= 13000L && dayTime <= 23000L;
                // The surface bonus uses the player's current level, not the overworld. Sky
                // visibility is tested at the feet block only.
                if (!isNight && playerLevel.m_45527_(player.m_20183_())) {
                    data.addStack(SURFACE_PER_SECOND);
                }
            }

            // Float comparison catches any change from either the passive or the surface addition.
            if (data.getStack() != before) {
                dirty = true;
            }

            // One-time warning once the warning threshold is reached
            if (data.isWarningThreshold() && !data.isWarningSent()) {
                data.setWarningSent(true);
                dirty = true;
                player.m_213846_(
                        Component.m_237115_("message.brivibex.horde_warning")
                                .m_130938_(style -> style.m_178520_(0xFF4444))
                );
            }

            if (dirty) {
                savedData.m_77762_();
            }
        }
    }

    @SubscribeEvent
    public static void onEntityKill(LivingDeathEvent event) {
        // Kills with no resolvable player are ignored.
        ServerPlayer player = PlayerKillAttribution.resolve(event);
        if (player == null) return;

        // Only count infected entity kills
        if (!event.getEntity().m_6095_().m_204039_(ModTags.EntityTypes.INFECTED)) return;

        // Peaceful mode: infected mobs should not exist, but stop counting defensively
        if (player.m_284548_().m_46791_() == Difficulty.PEACEFUL) return;

        ServerLevel overworld = player.m_20194_().m_129880_(Level.f_46428_);
        if (overworld == null) return;

        HordeSavedData savedData = HordeSavedData.get(overworld);
        HordePlayerData data = savedData.getOrCreate(player.m_20148_());

        // Horde active: kills do not add stack
        if (data.isHordeActive()) return;

        // Grace period: kills do not add stack
        if (data.isInGracePeriod()) return;

        // Grace and horde checks run before this so the bonus cannot extend an active horde or cut
        // a grace period short.
        data.addStack(KILL_BONUS);
        savedData.m_77762_();
    }
}
