package net.brivibex.effect;

import javax.annotation.Nullable;

import net.brivibex.core.ModEntityTypes;
import net.brivibex.entity.infected.walker.WalkerEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 오염된 플레이어 근처에 Walker를 주기적으로 스폰하는 서버 틱 핸들러.
 * <p>
 * 오염 효과를 가진 플레이어들에 대해, 일정 간격마다 플레이어 근처 외곽에
 * Walker를 생성하여 공격 대상으로 지정한다.
 * 낮에는 스폰하지 않으며, 플레이어가 하늘 아래에 있을 때만 동작한다 (야외).
 */
@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ContaminationWalkerSpawner {

    private ContaminationWalkerSpawner() {}

    /** 스폰 체크 간격 (틱). 2초 */
    private static final int SPAWN_INTERVAL = 40;

    /**
     * Not read; the distance actually used is set in findSpawnPosition.
     */
    private static final double SPAWN_RADIUS = 30.0;

    /**
     * Shared by all players and levels, so the interval is a single server-wide clock, not per
     * player.
     */
    private static int tickCounter = 0;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Counting only the END phase keeps one increment per server tick; 40 ticks gives one
        // check every 2 seconds.
        if (event.phase != TickEvent.Phase.END) return;
        tickCounter++;
        if (tickCounter < SPAWN_INTERVAL) return;
        tickCounter = 0;

        for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
            if (!player.m_6084_()) continue;
            if (!player.m_21023_(ModEffects.CONTAMINATION.get())) continue;

            ServerLevel level = player.m_284548_();

            // 낮에는 스폰하지 않음
            long dayTime = level.m_46468_() % 24000L;
            // Night window is 13000–23000 of the 24000-tick day; the modulo makes the check work
            // on any day number.
            if (dayTime < 13000L || dayTime > 23000L) continue;

            // 플레이어가 야외(하늘 노출)에 있을 때만 스폰
            if (!level.m_45527_(player.m_20183_())) continue;

            spawnWalkerNear(level, player);
        }
    }

    private static void spawnWalkerNear(ServerLevel level, ServerPlayer target) {
        BlockPos spawnPos = findSpawnPosition(level, target);
        if (spawnPos == null) return;

        WalkerEntity walker = ModEntityTypes.WALKER.get().m_20615_(level);
        // Entity creation can return null, in which case nothing spawns this round.
        if (walker == null) return;

        walker.m_7678_(
                spawnPos.m_123341_() + 0.5,
                spawnPos.m_123342_(),
                spawnPos.m_123343_() + 0.5,
                level.f_46441_.m_188501_() * 360.0F,
                0.0F
        );
        // Target is set before the walker is added so it heads for the player from its first tick.
        walker.m_6710_(target); // 즉시 타겟 지정
        level.m_7967_(walker);
    }

    /**
     * 플레이어로부터 15-30블록 거리의 스폰 가능한 위치를 찾는다.
     * 블록 밝기가 0이어야 하며, 하늘이 보이고 아래가 고체 블록이어야 한다.
     */
    @Nullable
    private static BlockPos findSpawnPosition(ServerLevel level, ServerPlayer player) {
        // 최대 10번 시도
        for (int attempt = 0; attempt < 10; attempt++) {
            // Uniform angle with distance 15–30: a random value of 0.5 gives 22.5 blocks.
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0;
            double dist = 15.0 + level.f_46441_.m_188500_() * 15.0;
            // The cast truncates toward zero, so for negative coordinates the column is off by one
            // toward the origin; this only shifts the pick slightly.
            int x = (int) (player.m_20185_() + Math.cos(angle) * dist);
            int z = (int) (player.m_20189_() + Math.sin(angle) * dist);

            // 청크가 로드되어 있는지 확인
            if (!level.m_46749_(new BlockPos(x, 0, z))) continue;

            // WORLD_SURFACE gives the first air block above the top block, so pos is where the
            // walker's feet go.
            int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);
            BlockPos pos = new BlockPos(x, y, z);

            // 스폰 조건: 하늘 노출, 블록 밝기 0, 아래가 고체
            if (!level.m_45527_(pos)) continue; // 하늘 노출 필요
            if (level.m_45517_(LightLayer.BLOCK, pos) > 0) continue;

            BlockPos below = pos.m_7495_();
            if (!level.m_8055_(below).m_60804_(level, below)) continue;

            return pos;
        }
        // All 10 attempts failed; the caller then skips this player until the next interval.
        return null;
    }
}
