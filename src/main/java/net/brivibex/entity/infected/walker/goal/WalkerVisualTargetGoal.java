package net.brivibex.entity.infected.walker.goal;

import java.util.EnumSet;
import java.util.List;

import net.brivibex.system.sensing.InfectedVisionSensor;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/**
 * Walker 전용 시각 기반 타겟 탐색 골.
 *
 * <p>탐지 조건:</p>
 * <ul>
 *   <li>현재 타겟이 없어야 함</li>
 *   <li>대상이 {@link InfectedVisionSensor#isInFieldOfView} FOV 안</li>
 *   <li>대상과의 Line of Sight (m_148306_) 확립</li>
 *   <li>탐지 거리 이내</li>
 *   <li>Creative/Spectator 모드 플레이어는 제외</li>
 * </ul>
 */
public class WalkerVisualTargetGoal extends Goal {

    private final Mob    mob;
    private final double detectionRange;
    private final double detectionRangeSq;
    private LivingEntity foundTarget;

    // ── 검색 주기: 매 틱 대신 일정 간격으로만 검색 ──
    private static final int SEARCH_INTERVAL = 10;   // 10틱마다 검색
    private       int searchCooldown  = 0;

    public WalkerVisualTargetGoal(Mob mob, double detectionRange) {
        this.mob              = mob;
        this.detectionRange   = detectionRange;
        this.detectionRangeSq = detectionRange * detectionRange;
        this.foundTarget      = null;
        this.m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        // 이미 타겟이 있으면 탐색하지 않음
        if (mob.m_5448_() != null) return false;

        // While idle, the search runs once every 11 calls: the call that searches plus 10 cooldown
        // calls.
        if (searchCooldown > 0) { searchCooldown--; return false; }
        searchCooldown = SEARCH_INTERVAL;

        foundTarget = findVisibleTarget();
        return foundTarget != null;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = mob.m_5448_();
        if (target == null || !target.m_6084_()) return false;
        // max(detectionRange + 8, 48) 블록보다 멀어지면 타겟 해제
        double loseRange = Math.max(detectionRange + 8.0, 48.0);
        if (mob.m_20280_(target) > loseRange * loseRange) return false;
        return true;
    }

    @Override
    public void m_8056_() {
        mob.m_6710_(foundTarget);
    }

    @Override
    public void m_8041_() {
        // Clearing the target here also lets m_8036_ search again, because it only runs when there
        // is no target.
        mob.m_6710_(null);
        foundTarget = null;
    }

    // ═════════════════════════════════════════════════════════════
    // Private helpers
    // ═════════════════════════════════════════════════════════════

    private LivingEntity findVisibleTarget() {
        // The box only pre-filters candidates. isValidTarget then applies the true spherical
        // range.
        AABB searchBox = mob.m_20191_().m_82400_(detectionRange);
        List<Player> players = mob.m_9236_().m_6443_(
                Player.class, searchBox, this::isValidTarget);

        Player  closest       = null;
        double  closestDistSq = Double.MAX_VALUE;

        for (Player player : players) {
            double distSq = mob.m_20280_(player);
            if (distSq < closestDistSq) {
                closestDistSq = distSq;
                closest       = player;
            }
        }
        return closest;
    }

    private boolean isValidTarget(Player player) {
        // 제외 대상 (Creative/Spectator)
        if (player.m_7500_())  return false;
        if (player.m_5833_()) return false;
        if (!player.m_6084_())    return false;

        // 탐지 거리 체크
        double distSq = mob.m_20280_(player);
        if (distSq > detectionRangeSq) return false;

        // FOV 체크
        if (!InfectedVisionSensor.isInFieldOfView(mob, player)) return false;

        // 시선(Line of Sight) 체크: 가로막는 블록이 있으면 false
        if (!mob.m_21574_().m_148306_(player)) return false;

        return true;
    }
}
