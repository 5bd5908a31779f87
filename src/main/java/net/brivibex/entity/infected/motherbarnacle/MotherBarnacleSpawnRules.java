/*
 * Decides whether a mother barnacle may spawn. Spawn eggs and commands always pass. Otherwise
 * peaceful difficulty or any dimension other than Level.f_46428_ blocks it, and both the spawn
 * block and the block above must hold water.
 */
package net.brivibex.entity.infected.motherbarnacle;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public final class MotherBarnacleSpawnRules {

    /**
     * Private constructor: the class only offers the static check.
     */
    private MotherBarnacleSpawnRules() {
    }

    public static boolean checkSpawnRules(
        EntityType<MotherBarnacleEntity> type,
        ServerLevelAccessor level,
        MobSpawnType spawnType,
        BlockPos pos,
        RandomSource random
    ) {
        if (spawnType == MobSpawnType.SPAWN_EGG || spawnType == MobSpawnType.COMMAND) {
            return true;
        }
        if (level.m_46791_() == Difficulty.PEACEFUL || level.m_6018_().m_46472_() != Level.f_46428_) {
            return false;
        }
        // Requiring water at pos and the block above means a single layer of water fails the
        // check.
        return level.m_6425_(pos).m_205070_(FluidTags.f_13131_)
            && level.m_6425_(pos.m_7494_()).m_205070_(FluidTags.f_13131_);
    }
}
