/*
 * Placement check for sculk infected spawns, used by the burrow spawn handler with the TRIGGERED
 * reason.
 */
package net.brivibex.entity.infected.sculk;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biomes;

public final class SculkInfectedSpawnRules {
    private SculkInfectedSpawnRules() {
    }

    public static boolean checkSpawnRules(EntityType<SculkInfectedEntity> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        // Spawn eggs and commands skip every placement condition.
        if (reason == MobSpawnType.SPAWN_EGG || reason == MobSpawnType.COMMAND) {
            return true;
        }

        // Needs all four conditions: more than 20 blocks below sea level (at sea level 63 that
        // means y of 42 or lower), the required biome, block light of zero, and a block below that
        // allows this entity type to spawn on it.
        return pos.m_123342_() < level.m_5736_() - 20
                && level.m_204166_(pos).m_203565_(Biomes.f_220594_)
                && level.m_45517_(LightLayer.BLOCK, pos) == 0
                && level.m_8055_(pos.m_7495_()).m_60643_(level, pos.m_7495_(), type);
    }
}
