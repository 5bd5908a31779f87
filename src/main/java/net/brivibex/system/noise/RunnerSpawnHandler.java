/*
 * Detects loud game events and, at night and only above ground, spawns a small group of runners on
 * the surface 60 to 80 blocks from the source. onGameEvent filters each event and queues a
 * PendingSpawn under a lock on pendingSpawns. onServerTick drains that queue at the end of a
 * server tick and calls spawnRunners for each entry. spawnRunners uses findSpawnPosition to pick a
 * spot for each runner. lastSpawnTick is shared static state: it is stamped when an event is
 * queued and read by every later event to enforce the cooldown.
 */
package net.brivibex.system.noise;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.brivibex.core.ModEntityTypes;
import net.brivibex.core.ModSounds;
import net.brivibex.entity.infected.runner.RunnerEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.VanillaGameEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 【走者スポーンハンドラ】
 *
 * 大音声（爆発）を検出し、音源から離れた場所にランナーを出現させる。
 *
 * ■ 大音声として検出するイベント：
 *     - 爆発
 *
 * ■ スポーン仕様：
 *     - 音源から MIN_SPAWN_DIST 〜 MAX_SPAWN_DIST 離れた地表に出現
 *     - 音源が地下の場合は無視
 *     - 1イベントにつき SPAWN_COUNT_MIN 〜 SPAWN_COUNT_MAX 体を出現（2〜3体）
 *     - クールダウン: SPAWN_COOLDOWN_TICKS により連続スポーンを抑制
 *     - 時間帯チェック: 夜間のみ（TOD 13000〜23000）出現
 */
@Mod.EventBusSubscriber(
    modid = "brivibex",
    bus   = Mod.EventBusSubscriber.Bus.FORGE)
public final class RunnerSpawnHandler {

    /**
     * Static holder only; every member is static, so all levels share one cooldown stamp and one
     * queue.
     */
    private RunnerSpawnHandler() {}

    /** 音源からのスポーン距離（最小） */
    private static final double MIN_SPAWN_DIST = 60.0;
    /** 音源からのスポーン距離（最大） */
    private static final double MAX_SPAWN_DIST = 80.0;
    /** 1回の大音イベントで生成するランナー数（最小） */
    private static final int    SPAWN_COUNT_MIN = 2;
    /** 1回の大音イベントで生成するランナー数（最大） */
    private static final int    SPAWN_COUNT_MAX = 3;
    /** スポーンクールダウン（ティック）= 10秒 */
    private static final int    SPAWN_COOLDOWN_TICKS = 200;
    /** 地下判定：地表からこれ以上深い場所では無視する */
    private static final int    UNDERGROUND_DEPTH     = 6;

    /** 最後にランナーをスポーンさせたゲームティック */
    private static long lastSpawnTick = 0;

    /** スポーン待ちイベント（ServerTickを待つ間に投入される） */
    private static final List<PendingSpawn> pendingSpawns = new ArrayList<>();

    // ---------------------------------------------------------------------------
    // イベント購読
    // ---------------------------------------------------------------------------

    @SubscribeEvent
    public static void onGameEvent(VanillaGameEvent event) {
        // Client-side events are dropped, so only the server queues spawns.
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        // 大音に該当するゲームイベントのみ処理
        if (!isLoudEvent(event.getVanillaEvent())) return;

        // Without a position there is no source to measure spawn distance from.
        Vec3 origin = event.getEventPosition();
        // When the source counts as underground, the event is ignored without touching the
        // cooldown.
        if (origin == null) return;

        // 地下では無視
        if (isUnderground(level, origin)) return;

        // クールダウンチェック
        long currentTick = level.m_46467_();
        // The cooldown is global across all levels and players, so one explosion in any dimension
        // blocks runner spawns everywhere for 200 ticks. A stamp ahead of the game time comes from
        // a world loaded earlier in this session and blocks nothing.
        if (currentTick >= lastSpawnTick && currentTick - lastSpawnTick < SPAWN_COOLDOWN_TICKS) return;

        // 夜間のみ（TOD 13000-23000）
        long dayTime = level.m_46468_() % 24000L;
        // The window is inclusive at both ends. For example, a reading of 37000 gives 37000 %
        // 24000 = 13000, which passes, while 23001 is rejected.
        if (dayTime < 13000L || dayTime > 23000L) return;

        // The stamp is set only after every check has passed, so rejected daytime or underground
        // events use up no cooldown. It is set even if spawnRunners later finds no position. For
        // example, after a stamp at 1000 an event at 1150 is blocked (150 < 200), while one at
        // 1200 is queued.
        lastSpawnTick = currentTick;
        // Spawning is deferred to onServerTick, and this lock guards the list shared with it.
        synchronized (pendingSpawns) {
            pendingSpawns.add(new PendingSpawn(level, origin));
        }
    }

    /** サーバーティック末尾でスポーンを実際に処理する（遅延処理） */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Work is done once per tick, in the END phase only; the START phase returns at once.
        if (event.phase != TickEvent.Phase.END) return;

        List<PendingSpawn> toProcess;
        synchronized (pendingSpawns) {
            if (pendingSpawns.isEmpty()) return;
            // The queue is copied and cleared inside the lock, and runners spawn outside it.
            // Entries queued while this loop runs wait for the next tick rather than changing the
            // list being walked.
            toProcess = new ArrayList<>(pendingSpawns);
            pendingSpawns.clear();
        }
        for (PendingSpawn pending : toProcess) {
            spawnRunners(pending.level, pending.origin);
        }
    }

    /**
     * Each runner gets its own position search, so a group can come up short when searches fail,
     * or be empty.
     */
    private static void spawnRunners(ServerLevel level, Vec3 origin) {
        // The bound SPAWN_COUNT_MAX - SPAWN_COUNT_MIN + 1 = 2 added to SPAWN_COUNT_MIN gives the
        // 2-to-3 count the class comment states.
        int count = SPAWN_COUNT_MIN + level.f_46441_.m_188503_(SPAWN_COUNT_MAX - SPAWN_COUNT_MIN + 1);
        boolean anySpawned = false;
        for (int i = 0; i < count; i++) {
            BlockPos spawnPos = findSpawnPosition(level, origin);
            // A failed search skips only this runner; the rest of the group still try.
            if (spawnPos == null) continue;

            RunnerEntity runner = ModEntityTypes.RUNNER.get().m_20615_(level);
            if (runner == null) continue;

            // The mob is centred on the block with +0.5 on x and z, and given a random yaw of up
            // to 360 degrees.
            runner.m_7678_(
                spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5,
                level.f_46441_.m_188501_() * 360f, 0f);

            // 音の発信源を記録
            runner.setNoiseOrigin(BlockPos.m_274446_(origin));

            level.m_7967_(runner);
            anySpawned = true;
        }
        // The alert plays at the sound source, not at the runners, and only when at least one
        // runner was handed to the level.
        if (anySpawned) {
            level.m_5594_(null, BlockPos.m_274446_(origin),
                    ModSounds.RUNNER_SPAWN_ALERT.get(),
                    SoundSource.HOSTILE, 3.0f, 1.0f);
        }
    }

    // ---------------------------------------------------------------------------
    // ヘルパー
    // ---------------------------------------------------------------------------

    private static boolean isLoudEvent(GameEvent gameEvent) {
        // Exactly one game event constant counts as loud.
        return gameEvent == GameEvent.f_157812_;
    }

    /**
     * 対象位置が地下かどうか判定する。空が見えず、地表からの深さが UNDERGROUND_DEPTH 以上ある場合に true。
     */
    private static boolean isUnderground(ServerLevel level, Vec3 origin) {
        // Depth is measured from the block that contains the origin.
        BlockPos originPos = BlockPos.m_274446_(origin);
        // When this check passes, the source is never underground, whatever its depth.
        if (level.m_45527_(originPos)) return false;

        int surfaceY = level.m_6924_(
            Heightmap.Types.WORLD_SURFACE,
            originPos.m_123341_(), originPos.m_123343_());
        // For example, with a surface of 70 an origin at y 64 is 6 deep and counts as underground,
        // while y 65 is 5 deep and does not.
        return (surfaceY - originPos.m_123342_()) >= UNDERGROUND_DEPTH;
    }

    /**
     * 音源から MIN_SPAWN_DIST 以上、MAX_SPAWN_DIST 以下の範囲で
     * スポーン可能な地表座標を探索する。
     *
     * @return 見つかった座標。なければ null。
     */
    @Nullable
    private static BlockPos findSpawnPosition(ServerLevel level, Vec3 origin) {
        // Ten random tries at most; after that the runner is skipped.
        for (int attempt = 0; attempt < 10; attempt++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0;
            // The distance is MIN_SPAWN_DIST plus a random fraction of the 20-block band. A draw
            // of 0.5 gives 70 blocks.
            double dist  = MIN_SPAWN_DIST
                         + level.f_46441_.m_188500_() * (MAX_SPAWN_DIST - MIN_SPAWN_DIST);

            int x = (int)(origin.f_82479_ + Math.cos(angle) * dist);
            int z = (int)(origin.f_82481_ + Math.sin(angle) * dist);

            // Columns that fail this check at y 0 are skipped, and each skip still uses up an
            // attempt.
            if (!level.m_46749_(new BlockPos(x, 0, z))) continue;

            // The candidate stands on the top of its column as given by the WORLD_SURFACE
            // heightmap.
            int y = level.m_6924_(
                Heightmap.Types.WORLD_SURFACE, x, z);

            BlockPos pos = new BlockPos(x, y, z);
            // 空が見え、ブロック光がなく、足元が固体
            if (level.m_45527_(pos)
                    && level.m_45517_(LightLayer.BLOCK, pos) <= 0) {
                BlockPos below = pos.m_7495_();
                // The block below the candidate must pass this state check, or the attempt fails.
                if (level.m_8055_(below).m_60804_(level, below)) {
                    return pos;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------
    // 内部クラス
    // ---------------------------------------------------------------------------

    private record PendingSpawn(ServerLevel level, Vec3 origin) {}
}
