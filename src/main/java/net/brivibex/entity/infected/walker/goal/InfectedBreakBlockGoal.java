package net.brivibex.entity.infected.walker.goal;

import java.util.EnumSet;

import net.brivibex.system.noise.NoiseSuppression;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * 추적 중인 플레이어 방향을 막고 있는 인접 블록을 파쇄하는 AI.
 * 파쇄 진행도는 {@link SharedBreakProgress}를 통해 여러 몹이 공유한다.
 */
public class InfectedBreakBlockGoal extends Goal {

    private final PathfinderMob mob;

    private static final float STONE_HARDNESS = 1.5F;

    private static final int BREAK_TICKS_PER_HARDNESS = 100;
    private static final int MIN_BREAK_TICKS          = 10;

    /** 블록 도달 거리 (거리 제곱). 3.0 = 약 1.73블록 */
    private static final double BREAK_REACH_SQ = 3.0;

    /** DESTINATION_TTL (20틱/초 × 15초) */
    private static final int DESTINATION_MAX_TTL = 300;

    private BlockPos targetBlock;
    private int      lastBreakStage;

    // ━━━ 목적지 = 추적 플레이어의 실제 위치 ━━━
    private Vec3 destination;
    private int  destinationTTL;

    /** 파쇄 진행 여부. */
    private boolean isBreaking;

    /** 대상 블록이 도달 거리 밖에 있는 연속 틱 수 */
    private int outOfRangeTicks;
    private static final int OUT_OF_RANGE_TOLERANCE = 15;

    public InfectedBreakBlockGoal(PathfinderMob mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    // ════════════════════════════════════════
    // 사용 조건
    // ════════════════════════════════════════

    @Override
    public boolean m_8036_() {
        Vec3 dest = resolveDestination();
        if (dest == null) return false;

        // ── 수평 거리 체크: 1.5블록 이내면 파쇄 불필요 ──
        if (horizontalDistSq(mob.m_20182_(), dest) < 2.25) return false;  // 1.5^2 = 2.25

        BlockPos block = findAdjacentBlockingBlock(dest);
        if (block == null) return false;

        destination    = dest;
        targetBlock    = block;
        destinationTTL = DESTINATION_MAX_TTL;
        isBreaking     = false;
        outOfRangeTicks = 0;
        return true;
    }

    @Override
    public boolean m_8045_() {
        // TTL only counts down in tick and is refilled while the target lives, so it ends the goal
        // only once the target is gone or invalid.
        if (destinationTTL <= 0) return false;

        Vec3 freshDest = resolveDestination();
        if (freshDest == null) return false;
        destination = freshDest;

        // 타겟 생존 중에는 TTL 리셋
        LivingEntity target = mob.m_5448_();
        if (target != null && target.m_6084_()) {
            destinationTTL = DESTINATION_MAX_TTL;
        }

        // ── 수평 거리 체크: 1.5블록 이내면 파쇄 불필요 ──
        if (horizontalDistSq(mob.m_20182_(), destination) < 2.25) return false;

        if (isBreaking && targetBlock != null) {
            BlockState state = mob.m_9236_().m_8055_(targetBlock);
            if (isBreakable(targetBlock, state)) return true;
        }

        // Keeps a block that is still solid, even before reach is gained, until it has stayed out
        // of reach past the tolerance.
        if (targetBlock != null && outOfRangeTicks <= OUT_OF_RANGE_TOLERANCE
                && !mob.m_9236_().m_8055_(targetBlock).m_60795_()) {
            return true;
        }

        isBreaking      = false;
        lastBreakStage  = -1;
        outOfRangeTicks = 0;
        // The old block is gone or invalid, so the search runs again from the current position. If
        // nothing is found, the goal ends.
        targetBlock     = findAdjacentBlockingBlock(destination);
        return targetBlock != null;
    }

    @Override
    public void m_8056_() {
        lastBreakStage  = -1;
        isBreaking      = false;
        outOfRangeTicks = 0;
    }

    // ════════════════════════════════════════
    // tick
    // ════════════════════════════════════════

    @Override
    public void m_8037_() {
        Vec3 freshDest = resolveDestination();
        // With no valid player, the TTL is zeroed, so m_8045_ ends the goal on its next check.
        if (freshDest == null) {
            destinationTTL = 0;
            resetBreakProgress();
            isBreaking = false;
            return;
        }
        destination = freshDest;
        destinationTTL--;

        // Stale shared entries are purged every 200 ticks of this mob's age. With many mobs, the
        // purge runs more often.
        if (mob.f_19797_ % 200 == 0) SharedBreakProgress.cleanup();

        if (targetBlock == null) return;
        BlockState state = mob.m_9236_().m_8055_(targetBlock);

        if (!isBreakable(targetBlock, state)) {
            resetBreakProgress();
            SharedBreakProgress.remove(targetBlock);
            targetBlock = null;
            isBreaking  = false;
            return;
        }

        // ── 블록을 바라보게 함 ──
        Vec3 blockCenter = Vec3.m_82512_(targetBlock);

        mob.m_21563_().m_24946_(
                blockCenter.f_82479_, blockCenter.f_82480_, blockCenter.f_82481_);

        double distSq = mob.m_20238_(blockCenter);
        if (distSq > BREAK_REACH_SQ) {
            outOfRangeTicks++;
            // After 15 straight ticks out of reach, the mob stops counting as breaking, which lets
            // the retry in m_8045_ pick a new block. Path steering below continues either way.
            if (outOfRangeTicks > OUT_OF_RANGE_TOLERANCE) {
                mob.m_21573_().m_26519_(
                        blockCenter.f_82479_, blockCenter.f_82480_, blockCenter.f_82481_, 1.0D);
                isBreaking = false;
            }
            // 도달 거리 밖이면 블록으로 접근
            mob.m_21573_().m_26519_(
                    blockCenter.f_82479_, blockCenter.f_82480_, blockCenter.f_82481_, 1.0D);

            // Progress never grows while out of reach, so breaking only happens within √3 ≈ 1.73
            // blocks.
            return;
        }

        // 도달 후에는 멈추고 파쇄
        outOfRangeTicks = 0;
        // Stops the current path so the mob stays in reach while it breaks.
        mob.m_21573_().m_26573_();
        isBreaking      = true;

        // 공유 파쇄 진행도 누적
        int currentProgress = SharedBreakProgress.getProgress(targetBlock);
        // The count is read, incremented and written back. Each mob ticking on the same block in
        // one game tick adds one, so two mobs break it twice as fast.
        currentProgress++;
        SharedBreakProgress.setProgress(targetBlock, currentProgress, mob.m_19879_());

        // Hardness times 100, rounded up, with a floor of 10. Example: hardness 0.5 needs 50
        // ticks, and hardness 0 still needs 10.
        int   requiredTicks = getRequiredBreakTicks(targetBlock, state);
        // Stage runs 0..9 for the crack overlay. Example: 40 of 75 ticks gives (int)(0.533 * 10) =
        // 5, and the cap keeps 100% from reaching 10.
        int   stage         = Math.min((int)((float)currentProgress / requiredTicks * 10.0F), 9);
        if (stage != lastBreakStage) {
            lastBreakStage = stage;
            mob.m_9236_().m_6801_(
                    mob.m_19879_(), targetBlock, stage);
        }

        if (currentProgress >= requiredTicks) {
            if (mob.m_9236_() instanceof ServerLevel serverLevel) {
                // The block is removed with drops, with this mob as the breaker. The noise
                // suppression keeps this destroy from being reported as a sound.
                NoiseSuppression.runSilently(
                        () -> serverLevel.m_46953_(targetBlock, true, mob));
                // Sends -1 to clear this mob's crack overlay once the block is gone.
                serverLevel.m_6801_(
                        mob.m_19879_(), targetBlock, -1);
            }
            // The shared entry is dropped so a block later placed at this spot starts again from
            // zero.
            SharedBreakProgress.remove(targetBlock);
            targetBlock    = null;
            lastBreakStage = -1;
            isBreaking     = false;
        }
    }

    @Override
    public void m_8041_() {
        resetBreakProgress();
        targetBlock     = null;
        lastBreakStage  = -1;
        destination     = null;
        destinationTTL  = 0;
        isBreaking      = false;
        outOfRangeTicks = 0;
    }

    @Override
    public boolean m_183429_() { return true; }

    // ════════════════════════════════════════
    // Public
    // ════════════════════════════════════════

    /**
     * 파쇄할 장애물이 실제로 존재할 때만 true.
     */
    public boolean hasBlockTarget() {
        return targetBlock != null && destination != null;
    }

    // ════════════════════════════════════════
    // Private Helpers
    // ════════════════════════════════════════

    private BlockPos findAdjacentBlockingBlock(Vec3 dest) {
        // Rounded to the nearest level, so on a floor lower than a full block (a path, farmland,
        // soul sand) the feet level is the one above the floor, not the floor itself.
        BlockPos mobPos = BlockPos.m_274561_(mob.m_20185_(), mob.m_20186_() + 0.5D, mob.m_20189_());
        Vec3     mobVec = mob.m_20182_();
        double   dirX   = dest.f_82479_ - mobVec.f_82479_;
        double   dirZ   = dest.f_82481_ - mobVec.f_82481_;
        double   len    = Math.sqrt(dirX * dirX + dirZ * dirZ);
        // When the mob is almost directly under or over the player, the XZ direction is undefined,
        // so no block is picked.
        if (len < 0.1) return null;
        dirX /= len;
        dirZ /= len;

        // ── 몹 주변 3×3×2 칸(중심 열 제외)을 후보로 점수 계산 ──
        BlockPos  bestBlock = null;
        double    bestScore = -1.0;
        for (int ox = -1; ox <= 1; ox++) {
            for (int oz = -1; oz <= 1; oz++) {
                // The mob's own column is skipped. Only the feet and head levels of the 8
                // surrounding columns are checked.
                if (ox == 0 && oz == 0) continue;
                for (int oy = 0; oy <= 1; oy++) {
                    BlockPos   checkPos = mobPos.m_7918_(ox, oy, oz);
                    BlockState state    = mob.m_9236_().m_8055_(checkPos);

                    // 조건 2개: 공기가 아니고, 파쇄 가능한 블록
                    if (state.m_60795_()) continue;
                    if (!isBreakable(checkPos, state)) continue;

                    // ── 목적지 방향과 블록 방향의 일치도(XZ 평면) ──
                    double toBlockX = checkPos.m_123341_() + 0.5 - mobVec.f_82479_;
                    double toBlockZ = checkPos.m_123343_() + 0.5 - mobVec.f_82481_;
                    double toBlockLen = Math.sqrt(toBlockX * toBlockX
                                               + toBlockZ * toBlockZ);
                    if (toBlockLen < 0.01) continue;
                    double dot = (toBlockX / toBlockLen) * dirX
                               + (toBlockZ / toBlockLen) * dirZ;
                    // The block must lie within about 53° of the heading (cos 0.6) to count as a
                    // candidate.
                    if (dot < 0.6) continue;   // 목적지 방향의 블록만 후보

                    // ── 이미 파쇄 진행도가 있는 블록 선호 ──
                    int    existingProgress = SharedBreakProgress.getProgress(checkPos);
                    double bonus = existingProgress > 0 ? 0.75 : 0.0;

                    // 최종 점수 = 방향 일치 × 4.0 + 기존 진행 보너스 - 거리 패널티
                    double score = dot * 4.0 + bonus - toBlockLen * 0.1;
                    if (score > bestScore) {
                        bestScore = score;
                        bestBlock = checkPos;
                    }
                }
            }
        }
        return bestBlock;
    }

    /**
     * 추적 대상 플레이어의 실제 위치를 반환.
     * 살아 있는 일반 모드 플레이어가 아니면 null.
     */
    private Vec3 resolveDestination() {
        LivingEntity target = mob.m_5448_();

        // ── 플레이어: 실제 위치 그대로 사용 ──
        if (target instanceof Player player) {
            // Creative and spectator players, along with dead ones, yield no destination, so the
            // goal stops.
            if (!player.m_6084_() || player.m_7500_() || player.m_5833_()) return null;
            return target.m_20182_();
        }
        return null;
    }

    /**
     * 파쇄 가능 여부.
     *
     * @param pos   블록 좌표
     * @param state 블록 상태
     */
    private boolean isBreakable(BlockPos pos, BlockState state) {
        if (state.m_60795_()) return false;
        // Blocks with an empty collision shape never block movement, so they are not worth
        // breaking.
        if (state.m_60812_(mob.m_9236_(), pos).m_83281_()) return false;
        float hardness = state.m_60800_(mob.m_9236_(), pos);
        // Negative hardness means unbreakable. Hardness of 1.5 (STONE_HARDNESS) or more is
        // refused, so at most about 150 ticks are ever needed.
        if (hardness < 0.0f || hardness >= STONE_HARDNESS) return false;  // 음수 = 파괴 불가, ≥1.5 = 돌 이상 경도
        return true;
    }

    private int getRequiredBreakTicks(BlockPos pos, BlockState state) {
        float hardness = Math.max(0.0f, state.m_60800_(mob.m_9236_(), pos));
        return Math.max(MIN_BREAK_TICKS, (int) Math.ceil(hardness * BREAK_TICKS_PER_HARDNESS));
    }

    /** XZ 평면 거리 제곱 (Y 무시) */
    private double horizontalDistSq(Vec3 a, Vec3 b) {
        double dx = a.f_82479_ - b.f_82479_;
        double dz = a.f_82481_ - b.f_82481_;
        return dx * dx + dz * dz;
    }

    /**
     * Clears only this mob's crack overlay. The shared progress count is left as it is.
     */
    private void resetBreakProgress() {
        if (targetBlock != null)
            mob.m_9236_().m_6801_(mob.m_19879_(), targetBlock, -1);
    }
}
