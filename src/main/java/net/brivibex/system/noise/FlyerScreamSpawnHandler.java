/*
 * Turns a scream at a position into a possible Flyer spawn on a later server tick. onWalkerScream
 * checks a cooldown, a night window and a random chance, then queues the level and position.
 * onServerTick empties the queue at the end of each server tick. For each entry, spawnFlyer asks
 * findAirSpawnPosition for a spot and places a Flyer there that remembers the scream origin. The
 * queue is only touched inside synchronized blocks, and lastSpawnTick is a single static value
 * shared by all levels.
 */
package net.brivibex.system.noise;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.brivibex.core.ModEntityTypes;
import net.brivibex.entity.infected.flyer.FlyerEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles the special behavior of a Walker when it screams:
 * - Nighttime only
 * - 25% chance to spawn one Flyer
 * - Flyer spawns in the sky (surface + 5 to +15), only where there is no block light
 */
@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class FlyerScreamSpawnHandler {

    private static final double MIN_SPAWN_DIST = 40.0;
    private static final double MAX_SPAWN_DIST = 60.0;
    private static final float SPAWN_CHANCE = 0.25f;
    private static final int SPAWN_COOLDOWN = 400; // 20 secondes minimum entre chaque spawn

    private FlyerScreamSpawnHandler() {}

    /**
     * Starting at 0 means a scream at m_46467_ 399 is rejected, because 399 - 0 < 400.
     */
    private static long lastSpawnTick = 0;
    private static final List<PendingFlyerSpawn> pendingSpawns = new ArrayList<>();

    private record PendingFlyerSpawn(ServerLevel level, BlockPos screamPos) {}

    public static void onWalkerScream(ServerLevel level, BlockPos screamPos) {
        long currentTick = level.m_46467_();
        // The cooldown uses m_46467_, while the night window below uses m_46468_.
        if (currentTick - lastSpawnTick < SPAWN_COOLDOWN) return;
        long dayTime = level.m_46468_() % 24000;
        // Accepts values 13000 to 23000 inclusive after the modulo. For example, 37000 gives 13000
        // and passes.
        if (dayTime < 13000 || dayTime > 23000) return;
        // Only draws that do not exceed SPAWN_CHANCE continue.
        if (level.f_46441_.m_188501_() > SPAWN_CHANCE) return;

        // The cooldown is stamped when the spawn is queued, not when it succeeds. A failed
        // position search therefore still starts the 400-tick wait.
        lastSpawnTick = currentTick;

        synchronized (pendingSpawns) {
            pendingSpawns.add(new PendingFlyerSpawn(level, screamPos));
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        List<PendingFlyerSpawn> toProcess;
        synchronized (pendingSpawns) {
            if (pendingSpawns.isEmpty()) return;
            // Copying then clearing under the lock lets spawning run outside it. Screams queued
            // during spawning wait for the next tick.
            toProcess = new ArrayList<>(pendingSpawns);
            pendingSpawns.clear();
        }

        for (PendingFlyerSpawn pending : toProcess) {
            spawnFlyer(pending.level, pending.screamPos);
        }
    }

    private static void spawnFlyer(ServerLevel level, BlockPos screamPos) {
        BlockPos spawnPos = findAirSpawnPosition(level, screamPos);
        // If all ten attempts fail, the spawn is dropped and not re-queued.
        if (spawnPos == null) return;

        FlyerEntity flyer = ModEntityTypes.FLYER.get().m_20615_(level);
        if (flyer == null) return;

        flyer.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5,
                level.f_46441_.m_188501_() * 360f, 0f);
        flyer.setScreamOrigin(screamPos);
        level.m_7967_(flyer);
    }

    @Nullable
    private static BlockPos findAirSpawnPosition(ServerLevel level, BlockPos origin) {
        // Each attempt picks a random angle and a distance from 40 to 60. For example, angle 0 and
        // distance 50 give x = origin x + 50 with z unchanged.
        for (int attempt = 0; attempt < 10; attempt++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2;
            double dist = MIN_SPAWN_DIST + level.f_46441_.m_188500_() * (MAX_SPAWN_DIST - MIN_SPAWN_DIST);
            // The int cast truncates toward zero, so negative coordinates move toward the axis.
            int x = (int) (origin.m_123341_() + Math.cos(angle) * dist);
            int z = (int) (origin.m_123343_() + Math.sin(angle) * dist);

            // A column rejected by m_46749_ uses up that attempt and goes on to the next.
            if (!level.m_46749_(new BlockPos(x, 0, z))) continue;

            // Find surface level at this XZ location
            int surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);

            // Spawn above the surface: surface + 5 + random(0..10) → between surface+5 and surface+15
            int y = surfaceY + 5 + level.f_46441_.m_188503_(11);
            BlockPos pos = new BlockPos(x, y, z);

            // All three checks must pass: m_45527_ true, block light at zero, and m_60795_ true
            // for the block state. Otherwise the attempt is spent.
            if (level.m_45527_(pos) && level.m_45517_(LightLayer.BLOCK, pos) <= 0) {
                if (level.m_8055_(pos).m_60795_()) {
                    return pos;
                }
            }
        }

        return null;
    }
}
