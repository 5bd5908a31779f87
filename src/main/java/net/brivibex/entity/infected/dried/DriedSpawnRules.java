/*
 * Spawn predicate that rejects a position when it fails the dimension height test, when m_45527_
 * holds there, or when any block light reaches it, and otherwise defers to the block below.
 */
package net.brivibex.entity.infected.dried;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.ServerLevelAccessor;

public final class DriedSpawnRules {
    private DriedSpawnRules() {
    }

    public static boolean checkSpawnRules(EntityType<DriedEntity> type, ServerLevelAccessor level, MobSpawnType reason,
                                          BlockPos pos, RandomSource random) {
        // The height test applies only when f_63856_ is false: then positions at or above m_5736_
        // are refused.
        if (!level.m_6018_().m_6042_().f_63856_() && pos.m_123342_() >= level.m_5736_()) {
            return false;
        }
        // Block light must be exactly 0, so even a single level of torch light at the spot
        // prevents spawning.
        if (level.m_45527_(pos) || level.m_45517_(LightLayer.BLOCK, pos) > 0) {
            return false;
        }
        return level.m_8055_(pos.m_7495_()).m_60643_(level, pos.m_7495_(), type);
    }
}
