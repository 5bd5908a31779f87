/*
 * Runs defence waves around a purifier. tick is driven with a tick count from outside. Every 20
 * ticks it calls retargetNearby, which points nearby infected at the closest player or at the
 * purifier and lands cooldown-limited melee hits on the purifier. On wave ticks it sizes a wave
 * from the highest horde level among all players and caps it by the infected already nearby.
 * spawnWave then fills the wave using findPosition. purifierAttackCooldowns is static, so all
 * purifiers share it.
 */
package net.brivibex.system.purification;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.brivibex.core.ModEntityTypes;
import net.brivibex.core.ModTags;
import net.brivibex.entity.machine.PurifierEntity;
import net.brivibex.system.horde.HordePlayerData;
import net.brivibex.system.horde.HordeSavedData;
import net.brivibex.system.horde.HordeWaveConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/**
 * PURIFIER 周辺の防衛ウェーブ管理。
 *
 * ・第 1 波は 20 tick 目、以降 600 tick ごとにウェーブ
 * ・周辺のインフェクテッドは最大 64 体まで（不足分だけ湧かせる）
 * ・ウェーブの数 = HORDE の 1 サイクル湧き数の 4 倍（最低 8 体）
 * ・索敵範囲 = 96 ブロック
 * ・湧き位置 = PURIFIER から 24 〜 40 ブロック
 */
public final class PurificationDefenseManager {

    /** 第 1 波の tick */
    private static final int FIRST_WAVE_TICK = 20;
    /** 以降のウェーブ間隔 (tick) */
    private static final int WAVE_INTERVAL = 600;

    /** PURIFIER 周辺の最大インフェクテッド数 */
    private static final int MAX_NEARBY_INFECTED = 64;

    /** 防衛マネージャーが維持するターゲット追尾とPURIFIER攻撃の間隔 */
    private static final int PURIFIER_ATTACK_INTERVAL = 20;

    /**
     * Maps a mob's UUID to the earliest value of its f_19797_ counter at which it may hit the
     * purifier again.
     */
    private static final Map<UUID, Integer> purifierAttackCooldowns = new HashMap<>();

    private PurificationDefenseManager() {
    }

    /**
     * Callers pass a tick count; waves come at 20, then at every multiple of 600 (600, 1200, ...).
     * A count of 0 also matches.
     */
    public static void tick(ServerLevel level, PurifierEntity purifier, int ticks) {
        if (level.m_46791_() == Difficulty.PEACEFUL) return;
        // Retargeting runs before the wave check, so it also happens on ticks with no wave.
        if (ticks % PURIFIER_ATTACK_INTERVAL == 0) retargetNearby(level, purifier);

        if (ticks != FIRST_WAVE_TICK && ticks % WAVE_INTERVAL != 0) return;

        // 全プレイヤーの最大レベルでウェーブを構築
        int hordeLevel = HordeSavedData.get(level).getAllData().values().stream()
                .mapToInt(HordePlayerData::getLevel)
                .max()
                .orElse(0);
        // Only living infected PathfinderMobs inside the purifier's box grown by 96 count toward
        // the cap.
        int currentInfectedCount = level.m_6443_(PathfinderMob.class,
                        purifier.m_20191_().m_82400_(96.0D),
                        m -> m.m_6084_() && m.m_6095_().m_204039_(ModTags.EntityTypes.INFECTED))
                .size();
        // For example, 3 spawns per cycle gives a wave of 12, while 1 gives 4, which is raised to
        // the minimum of 8.
        int waveSize = Math.max(8, HordeWaveConfig.getSpawnCountPerCycle(hordeLevel) * 4);
        // This tops the area up to 64 at most. With 58 nearby and a wave of 12, 6 spawn; with 70
        // nearby, the count is 0 and spawnWave loops zero times.
        int count = Math.min(waveSize, Math.max(0, MAX_NEARBY_INFECTED - currentInfectedCount));
        spawnWave(level, purifier, hordeLevel, count);
    }

    private static void spawnWave(ServerLevel level, PurifierEntity purifier, int hordeLevel, int count) {
        // With no entries for this horde level, nothing spawns.
        List<HordeWaveConfig.SpawnEntry> entries = HordeWaveConfig.getAvailableEntries(hordeLevel);
        if (entries.isEmpty()) return;
        int warriorsSpawned = 0;
        int warriorLimit = HordeWaveConfig.getWarriorLimitPerWave(hordeLevel);
        int spawned = 0;
        // Up to four attempts per wanted mob, so a count of 6 allows 24 tries. Failed position
        // searches and refused spawns use up tries.
        for (int attempts = 0; attempts < count * 4 && spawned < count; attempts++) {
            List<HordeWaveConfig.SpawnEntry> pickPool = new ArrayList<>(entries);
            // Once the per-wave warrior limit is reached, warriors are removed from the pool for
            // the rest of the wave.
            if (warriorsSpawned >= warriorLimit) pickPool.removeIf(entry -> entry.entityType() == ModEntityTypes.WARRIOR);
            // An empty pool ends the wave early.
            if (pickPool.isEmpty()) return;
            HordeWaveConfig.SpawnEntry selected = HordeWaveConfig.selectRandom(pickPool, level.f_46441_);
            BlockPos pos = findPosition(level, purifier);
            if (pos == null) continue;

            EntityType<? extends PathfinderMob> type = selected.entityType().get();
            PathfinderMob mob = type.m_20615_(level);
            if (mob == null) continue;
            mob.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5,
                    level.f_46441_.m_188501_() * 360f, 0f);
            mob.m_21530_();
            mob.m_6518_(level, level.m_6436_(pos), MobSpawnType.EVENT, null, null);
            // Only a spawn the level accepts counts toward the wave and the warrior limit, and
            // only then is the mob aimed at the purifier at speed 1.15.
            if (level.m_7967_(mob)) {
                mob.m_6710_(purifier);
                mob.m_21573_().m_5624_(purifier, 1.15D);
                spawned++;
                if (selected.entityType() == ModEntityTypes.WARRIOR) warriorsSpawned++;
            }
        }
    }

    /**
     * The same 96-block box is used for players and mobs. Players failing the m_5833_ or m_7500_
     * checks are never chosen.
     */
    private static void retargetNearby(ServerLevel level, PurifierEntity purifier) {
        AABB area = purifier.m_20191_().m_82400_(96.0D);
        List<ServerPlayer> players = level.m_6443_(ServerPlayer.class, area,
                player -> player.m_6084_() && !player.m_5833_() && !player.m_7500_());
        for (PathfinderMob mob : level.m_6443_(PathfinderMob.class, area,
                m -> m.m_6084_() && m.m_6095_().m_204039_(ModTags.EntityTypes.INFECTED))) {
            // The closest player whose m_20280_ value to the mob is at most 256 wins. If there is
            // none, the mob goes for the purifier.
            ServerPlayer closePlayer = players.stream()
                    .filter(player -> player.m_20280_(mob) <= 256.0D)
                    .min(Comparator.comparingDouble(mob::m_20280_))
                    .orElse(null);
            LivingEntity target = closePlayer != null ? closePlayer : purifier;
            // setTarget is skipped when the target is already set, but the path is refreshed every
            // call.
            if (mob.m_5448_() != target) mob.m_6710_(target);
            mob.m_21573_().m_5624_(target, 1.15D);
            // A hit needs the mob's box, grown by 1.25, to touch the purifier's box.
            if (target == purifier && mob.m_20191_().m_82400_(1.25D).m_82381_(purifier.m_20191_())) {
                // A missing entry defaults to 0, so a mob's first contact strikes at once.
                // Afterwards it waits 20 of its own ticks.
                int nextAttackTick = purifierAttackCooldowns.getOrDefault(mob.m_20148_(), 0);
                if (mob.f_19797_ >= nextAttackTick) {
                    mob.m_7327_(purifier);
                    purifierAttackCooldowns.put(mob.m_20148_(), mob.f_19797_ + PURIFIER_ATTACK_INTERVAL);
                }
            }
        }
        // Entries whose id this level no longer finds, or whose entity is not alive, are dropped.
        purifierAttackCooldowns.keySet().removeIf(id -> {
            Entity entity = level.m_8791_(id);
            return entity == null || !entity.m_6084_();
        });
    }

    @Nullable
    private static BlockPos findPosition(ServerLevel level, PurifierEntity purifier) {
        // Twenty-four tries; after that null is returned and the wave attempt is spent.
        for (int attempt = 0; attempt < 24; attempt++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0D;
            // Distance is uniform in 24 to 40 blocks from the purifier. The block is floored, since
            // a cast would move negative coordinates a block toward the axis, inside 24 blocks.
            double dist  = 24.0D + level.f_46441_.m_188500_() * 16.0D;
            int x = Mth.m_14107_(purifier.m_20185_() + Math.cos(angle) * dist);
            int z = Mth.m_14107_(purifier.m_20189_() + Math.sin(angle) * dist);
            // The candidate stands on the WORLD_SURFACE top of the column.
            int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);
            BlockPos pos = new BlockPos(x, y, z);
            // Block light of 7 or less is accepted, and the block below must pass the state check.
            if (level.m_45517_(LightLayer.BLOCK, pos) <= 7) {
                BlockPos below = pos.m_7495_();
                if (level.m_8055_(below).m_60804_(level, below)) return pos;
            }
        }
        return null;
    }
}
