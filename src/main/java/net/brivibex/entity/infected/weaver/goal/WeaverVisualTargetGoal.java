/*
 * Target goal that runs only while the weaver has no target and is not on its retarget cooldown.
 * It scans nearby players at intervals and hands the nearest acceptable one to m_6710_. The scan
 * runs inside the start check and fills foundTarget; starting assigns it. The goal then stays
 * active while the weaver's target is non-null and m_6084_ holds for it.
 */
package net.brivibex.entity.infected.weaver.goal;

import java.util.EnumSet;
import java.util.List;

import net.brivibex.entity.infected.weaver.WeaverEntity;
import net.brivibex.system.sensing.InfectedVisionSensor;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class WeaverVisualTargetGoal extends Goal {
    private final WeaverEntity mob;
    private final double detectionRange;
    /**
     * Kept squared so each per-player range check compares against distSq without a square root.
     */
    private final double detectionRangeSq;
    private LivingEntity foundTarget;
    private static final int SEARCH_INTERVAL = 15;
    private int searchCooldown = 0;

    public WeaverVisualTargetGoal(WeaverEntity mob, double detectionRange) {
        this.mob = mob;
        this.detectionRange = detectionRange;
        this.detectionRangeSq = detectionRange * detectionRange;
        this.foundTarget = null;
        this.m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        if (mob.m_5448_() != null) return false;
        if (mob.isRetargetOnCooldown()) return false;
        // After a scan, the next 15 calls count down and return false, so a scan runs on every
        // 16th call. The countdown pauses while there is a target or a retarget cooldown, because
        // those return earlier.
        if (searchCooldown > 0) {
            searchCooldown--;
            return false;
        }
        searchCooldown = SEARCH_INTERVAL;
        foundTarget = findVisibleTarget();
        return foundTarget != null;
    }

    @Override
    public boolean m_8045_() {
        return mob.m_5448_() != null && mob.m_5448_().m_6084_();
    }

    @Override
    public void m_8056_() {
        mob.m_6710_(foundTarget);
    }

    @Override
    public void m_8041_() {
        foundTarget = null;
    }

    private LivingEntity findVisibleTarget() {
        // The box is the bounding box grown by the range on every side, so its corners reach past
        // the range. isValidTarget trims candidates to the true squared distance.
        AABB searchBox = mob.m_20191_().m_82400_(detectionRange);
        List<Player> candidates = mob.m_9236_().m_6443_(Player.class, searchBox, this::isValidTarget);

        Player closest = null;
        double closestDistSq = Double.MAX_VALUE;

        // Strict less-than keeps the first of two equally distant players. An empty list returns
        // null, which makes the start check fail.
        for (Player player : candidates) {
            double distSq = mob.m_20280_(player);
            if (distSq < closestDistSq) {
                closestDistSq = distSq;
                closest = player;
            }
        }

        return closest;
    }

    /**
     * Cheap flag and range checks come first, so the field-of-view test and the m_148306_ call
     * only run for players already in range.
     */
    private boolean isValidTarget(Player player) {
        if (player.m_5833_()) return false;
        if (player.m_7500_()) return false;
        if (!player.m_6084_()) return false;

        double distSq = mob.m_20280_(player);
        if (distSq > detectionRangeSq) return false;

        if (!InfectedVisionSensor.isInFieldOfView(mob, player)) return false;
        if (!mob.m_21574_().m_148306_(player)) return false;

        return true;
    }
}
