package net.brivibex.system.horde;

import net.brivibex.core.ModSounds;
import net.brivibex.network.AugmentNetwork;
import net.brivibex.system.augment.AugmentSelectionService;
import net.brivibex.system.purification.PurificationSavedData;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Checks every 2 seconds whether the horde should start or end.
 *
 * Trigger: full stack or a scheduled horde + Overworld night (13000-20500 ticks) + outdoor surface,
 * not in or under water. Unmet outdoor/time conditions keep the horde pending.
 */
@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HordeTriggerHandler {

    /**
     * Interval (in server ticks) between stack-threshold checks.
     * At 40 ticks = 2 seconds.
     */
    private static final int CHECK_INTERVAL = 40;

    /** Horde duration in server ticks */
    private static final int HORDE_DURATION_TICKS = 10000;

    /** Start of night in Minecraft ticks */
    private static final long NIGHT_START = 13000L;
    /**
     * Latest Minecraft day-time tick that may start a horde.
     */
    private static final long LATEST_START_TIME = 20500L;

    private HordeTriggerHandler() {
    }

    /**
     * Shared across all players: each player is evaluated once every 40 ticks, all on the same
     * tick.
     */
    private static int tickCounter = 0;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        tickCounter++;
        if (tickCounter < CHECK_INTERVAL) return;
        tickCounter = 0;

        for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
            if (!player.m_6084_()) continue;

            ServerLevel level = player.m_284548_();

            // Purification completion: force-end any horde this player has in flight and stop
            // new hordes from triggering. Persisted HordePlayerData is left untouched.
            if (PurificationSavedData.get(level).isPurified()) {
                // Only the spawn manager's in-memory horde is ended. The persisted active flag is
                // left as it is.
                HordeSpawnManager.endHorde(player.m_20148_());
                continue;
            }

            HordeSavedData savedData = HordeSavedData.get(level);
            HordePlayerData data = savedData.getOrCreate(player.m_20148_());

            // Peaceful mode: infected mobs do not exist, so stop evaluating horde triggers.
            // Recover immediately if a stale horde was active when the world was in peaceful mode.
            if (level.m_46791_() == Difficulty.PEACEFUL) {
                // Clears the flag, the elapsed time and the spawning state together, so the horde
                // does not resume on a later difficulty change.
                if (data.isHordeActive()) {
                    data.setHordeActive(false);
                    data.resetHordeElapsedTicks();
                    HordeSpawnManager.endHorde(player.m_20148_());
                    savedData.m_77762_();
                }
                continue;
            }

            if (data.isHordeActive()) {
                // Restart spawning if it is not running (e.g. after a server restart mid-horde).
                if (!HordeSpawnManager.isHordeActive(player.m_20148_())) {
                    HordeSpawnManager.startHorde(player, data.getLevel());
                }
                checkHordeEnd(player, level, data, savedData);
            } else {
                checkHordeTrigger(player, level, data, savedData);
            }
        }
    }

    private static void checkHordeTrigger(ServerPlayer player, ServerLevel level,
                                          HordePlayerData data, HordeSavedData savedData) {
        // Wait for a trigger source: a full stack or a scheduled horde.
        boolean stackReady = data.isStackFull();
        if (!stackReady && !data.hasScheduledHordes()) {
            // With no trigger source pending, the delayed notice is re-armed so that the next
            // pending horde notifies again.
            if (data.isDelayedNoticeSent()) {
                data.setDelayedNoticeSent(false);
                savedData.m_77762_();
            }
            return;
        }

        boolean inOverworld = level.m_46472_().equals(Level.f_46428_);
        long dayTime = level.m_46468_() % 24000L;
        // A horde may start only between 13000 and 20500. That leaves at least 2500 ticks before
        // tick 23000.
        boolean hasEnoughNightRemaining = dayTime >= NIGHT_START && dayTime <= LATEST_START_TIME;
        boolean onSurface = isOnSurface(player, level);
        boolean inOrUnderWater = isInOrUnderWater(player);

        // Horde starts only when all location and time conditions are met.
        if (inOverworld && hasEnoughNightRemaining && onSurface && !inOrUnderWater) {
            data.setHordeActive(true);
            data.resetHordeElapsedTicks();
            data.setDelayedNoticeSent(false);

            // Reset only the trigger source used here, preserving an independent opportunity if
            // both stack_full and scheduledHordes were true before the horde started.
            if (stackReady) {
                // When both sources are ready, the full stack is consumed first and the scheduled
                // horde remains for a later night.
                data.resetStack();
            } else {
                data.consumeScheduledHorde();
            }

            // Persisted before the sound and spawning so the horde's state is saved even if a
            // later step fails.
            savedData.m_77762_();

            // Horde start warning sound
            level.m_5594_(null, player.m_20183_(), ModSounds.HORDE_START.get(), SoundSource.HOSTILE, 4.0f, 1.0f);

            player.m_213846_(
                    Component.m_237115_("message.brivibex.horde_start")
                            .m_130938_(style -> style.m_178520_(0xFF0000).m_131136_(true))
            );

            // Start spawning
            HordeSpawnManager.startHorde(player, data.getLevel());
        } else {
            // Outdoor/time conditions are unmet: keep the horde pending and notify once per delay period.
            if (!data.isDelayedNoticeSent()) {
                // Sent once until the horde starts or its trigger source disappears, not on every
                // 40-tick check.
                data.setDelayedNoticeSent(true);
                savedData.m_77762_();
                player.m_213846_(
                        Component.m_237115_("message.brivibex.horde_delayed")
                        .m_130938_(style -> style.m_178520_(0xFF6644))
                );
            }
        }
    }

    private static void checkHordeEnd(ServerPlayer player, ServerLevel level,
                                      HordePlayerData data, HordeSavedData savedData) {
        // Time advances by the check interval, so 10000 ticks take 250 checks, about 500 seconds.
        // The horde can end up to 39 ticks late.
        data.addHordeElapsedTicks(CHECK_INTERVAL);
        savedData.m_77762_();

        if (data.getHordeElapsedTicks() >= HORDE_DURATION_TICKS) {
            data.setHordeActive(false);
            data.resetHordeElapsedTicks();
            // The level is incremented before the end message, so the message shows the new level.
            data.incrementLevel();
            savedData.m_77762_();

            // Stop spawning when horde ends
            HordeSpawnManager.endHorde(player.m_20148_());

            player.m_213846_(
                    Component.m_237110_("message.brivibex.horde_end", data.getLevel())
                            .m_130938_(style -> style.m_178520_(0x44FF44))
            );

            // One augment opportunity is granted per completed horde. The returned value is the
            // count shown to the player.
            int opportunities = AugmentSelectionService.grantOpportunities(player, 1);
            AugmentNetwork.sendState(player, false);
            player.m_213846_(
                    Component.m_237110_("message.brivibex.augment.horde_reward", opportunities)
                            .m_130938_(style -> style.m_178520_(0x66EEFF))
            );
        }
    }

    private static boolean isOnSurface(ServerPlayer player, ServerLevel level) {
        BlockPos feet = player.m_20183_();
        BlockPos head = BlockPos.m_274561_(player.m_20185_(), player.m_20188_(), player.m_20189_());
        // The heightmap ignores leaves, so standing under a tree canopy can still count as the
        // surface if the sky is visible.
        int surfaceY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, feet.m_123341_(), feet.m_123343_());

        // Requires open sky at both the head and the block above the feet, and feet no more than 4
        // blocks below the surface height.
        return level.m_45527_(head)
                && level.m_45527_(feet.m_7494_())
                && feet.m_123342_() >= surfaceY - 4;
    }

    private static boolean isInOrUnderWater(ServerPlayer player) {
        // Checks for water in three ways: touching water, the eyes in water, then every block
        // overlapping the slightly grown hitbox.
        if (player.m_20072_() || player.m_5842_()) return true;

        BlockPos eye = BlockPos.m_274446_(player.m_146892_());
        if (player.m_9236_().m_6425_(eye).m_205070_(FluidTags.f_13131_)) return true;

        // Growing the box by 0.0001 includes blocks touching its faces, since the floored bounds
        // would otherwise miss a flush neighbour.
        AABB body = player.m_20191_().m_82406_(0.0001);
        int minX = Mth.m_14107_(body.f_82288_);
        int minY = Mth.m_14107_(body.f_82289_);
        int minZ = Mth.m_14107_(body.f_82290_);
        int maxX = Mth.m_14107_(body.f_82291_);
        int maxY = Mth.m_14107_(body.f_82292_);
        int maxZ = Mth.m_14107_(body.f_82293_);

        for (BlockPos pos : BlockPos.m_121976_(minX, minY, minZ, maxX, maxY, maxZ)) {
            if (player.m_9236_().m_6425_(pos).m_205070_(FluidTags.f_13131_)) {
                return true;
            }
        }
        return false;
    }
}
