package net.brivibex.entity.infected.flyer;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * FlyerSpawnRules — Spawn conditions for Flyer zombies.
 *
 * Requirements:
 * 1. Night only (13000–23000) for natural spawns
 * 2. Outdoor only (m_45527_)
 * 3. At or above surface level (pos.y >= surfaceY)
 * 4. No block light (block light = 0)
 * 5. No restrictions for egg/command spawns
 */
public final class FlyerSpawnRules {

    private FlyerSpawnRules() {}

    public static boolean checkSpawnRules(EntityType<FlyerEntity> type, ServerLevelAccessor level,
                                           MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        // No restrictions for eggs/commands
        if (spawnType != MobSpawnType.SPAWN_EGG && spawnType != MobSpawnType.COMMAND) {
            // Game time modulo 24000 gives the time within the day; 13000 to 23000 inclusive
            // counts as night.
            long dayTime = level.m_6018_().m_46468_() % 24000L;
            // Night only
            if (dayTime < 13000L || dayTime > 23000L) {
                return false;
            }

            // Must be outdoors
            if (!level.m_45527_(pos)) {
                return false;
            }

            // At or above surface -- Flyers only spawn in exposed areas, never underground
            int surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE, pos.m_123341_(), pos.m_123343_());
            if (pos.m_123342_() < surfaceY) {
                return false;
            }

            // No block light
            if (level.m_45517_(LightLayer.BLOCK, pos) > 0) {
                return false;
            }
        }

        return true;
    }
}
