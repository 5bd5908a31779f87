/*
 * Decides whether a crawler may spawn at a position, from the dimension, the height, sky access
 * and block light.
 */
package net.brivibex.entity.infected.crawler;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.ServerLevelAccessor;

public final class CrawlerSpawnRules {

    private CrawlerSpawnRules() {
    }

    public static boolean checkSpawnRules(
            EntityType<CrawlerEntity> type,
            ServerLevelAccessor level,
            MobSpawnType reason,
            BlockPos pos,
            RandomSource random
    ) {
        // When the dimension type's f_63856_ flag is false, positions at or above m_5736_ are
        // refused.
        if (!level.m_6018_().m_6042_().f_63856_() && pos.m_123342_() >= level.m_5736_()) {
            return false;
        }
        // Requires m_45527_ to be false and a block light of 0; otherwise the check falls through
        // to false.
        if (!level.m_45527_(pos) && level.m_45517_(LightLayer.BLOCK, pos) <= 0) {
            // The final answer comes from the block under the spawn position.
            return level.m_8055_(pos.m_7495_()).m_60643_(level, pos.m_7495_(), type);
        }
        return false;
    }
}
