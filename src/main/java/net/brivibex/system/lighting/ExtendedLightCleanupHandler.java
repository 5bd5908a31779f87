/*
 * Retires leftover relay blocks in each server level a little at a time. On the end phase of level
 * ticks where m_46467_ is a multiple of 5, up to 32 queued positions are processed. Any position
 * still holding Blocks.f_152480_ is set to the default state of Blocks.f_50016_, and each handled
 * position is removed from ExtendedLightSavedData. When nothing is left, the level is marked
 * complete and skipped from then on.
 */
package net.brivibex.system.lighting;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ExtendedLightCleanupHandler {
    /**
     * Caps the positions handled per pass, including ones pushed back because their chunk is not
     * loaded.
     */
    private static final int CLEANUP_BUDGET = 32;
    /**
     * Both maps hold their ServerLevel keys weakly, so entries disappear once a level object is no
     * longer referenced.
     */
    private static final Map<ServerLevel, ArrayDeque<Long>> CLEANUP_QUEUES = new WeakHashMap<>();
    private static final Map<ServerLevel, Boolean> COMPLETED_LEVELS = new WeakHashMap<>();

    private ExtendedLightCleanupHandler() {
    }

    @SubscribeEvent
    public static void cleanRetiredLights(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) {
            return;
        }
        if (COMPLETED_LEVELS.containsKey(level) || level.m_46467_() % 5L != 0L) {
            return;
        }
        ExtendedLightSavedData data = ExtendedLightSavedData.get(level);
        // The migration and snapshot run only when the level has no queue yet. The queue is a
        // copy, so cancelCleanup calls never shrink it; it shrinks only through removeFirst.
        ArrayDeque<Long> queue = CLEANUP_QUEUES.computeIfAbsent(level, ignored -> {
            data.migrateAllSourcesToCleanup();
            return new ArrayDeque<>(data.pendingCleanup());
        });
        // The count is fixed before the loop, so re-queued positions are not retried in the same
        // pass. For example, a queue of 50 handles 32 now and 18 on the next pass.
        int attempts = Math.min(CLEANUP_BUDGET, queue.size());
        for (int i = 0; i < attempts; i++) {
            long relayLong = queue.removeFirst();
            BlockPos relay = BlockPos.m_122022_(relayLong);
            // Relays in unloaded chunks are retried on a later pass
            if (!level.m_46805_(relay)) {
                queue.addLast(relayLong);
                continue;
            }
            if (level.m_8055_(relay).m_60713_(Blocks.f_152480_)) {
                level.m_7731_(relay, Blocks.f_50016_.m_49966_(), 2);
            }
            // Runs whether or not the block matched, so a position that now holds some other block
            // is still dropped.
            data.cancelCleanup(relayLong);
        }
        // Both checks are needed: positions in unloaded chunks stay in the queue and in the saved
        // set until they are handled.
        if (queue.isEmpty() && !data.hasPendingCleanup()) {
            COMPLETED_LEVELS.put(level, Boolean.TRUE);
            CLEANUP_QUEUES.remove(level);
        }
    }
}
