package net.brivibex.entity.infected.walker;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * 워커 스폰 규칙.
 *
 * 조건: 야간(13000~23000 tick) · 블록 밝기 0 · 노출된 하늘 · 지표면 근처
 */
public final class WalkerSpawnRules {

    private WalkerSpawnRules() {}

    public static boolean checkSpawnRules(
            EntityType<WalkerEntity> type,
            ServerLevelAccessor level,
            MobSpawnType spawnType,
            BlockPos pos,
            RandomSource random
    ) {
        // 스폰 알 / 커맨드는 항상 허용
        if (spawnType == MobSpawnType.SPAWN_EGG || spawnType == MobSpawnType.COMMAND) return true;

        // 야간 체크
        long dayTime = level.m_6018_().m_46468_() % 24000L;
        // Time of day is taken modulo 24000, so the window 13000..23000 inclusive repeats every
        // in-game day.
        if (dayTime < 13000L || dayTime > 23000L) return false;

        // 노출된 하늘
        if (!level.m_45527_(pos)) return false;

        // 지표면 근처 (WORLD_SURFACE보다 2블록 넘게 아래면 불허)
        int surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE, pos.m_123341_(), pos.m_123343_());
        // Allows positions down to 2 blocks under the top surface block, e.g. surface 70 permits y
        // 68 and up.
        if (pos.m_123342_() < surfaceY - 2) return false;

        // 밝기 체크 (횃불 등 주변 스폰 방지)
        int blockLight = level.m_45517_(LightLayer.BLOCK, pos);
        // Only block light counts; sky light is ignored, so moonlight never blocks a spawn but any
        // torch light does.
        if (blockLight > 0) return false;

        return true;
    }
}
