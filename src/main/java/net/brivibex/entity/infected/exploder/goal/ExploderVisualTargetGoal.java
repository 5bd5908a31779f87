package net.brivibex.entity.infected.exploder.goal;

import java.util.EnumSet;
import java.util.List;

import net.brivibex.entity.infected.exploder.ExploderEntity;
import net.brivibex.system.sensing.InfectedVisionSensor;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/**
 * Custom visual target detection goal for Exploder.
 *
 * Searches for the closest player within range that is inside the
 * field of view (InfectedVisionSensor) and in line of sight.
 */
public class ExploderVisualTargetGoal extends Goal {

    private final ExploderEntity mob;
    private final double detectionRange;
    /**
     * Squared once here so the per-player range check can compare against distanceToSqr without a
     * square root.
     */
    private final double detectionRangeSq;
    private LivingEntity foundTarget;

    // 10-tick search interval
    private static final int SEARCH_INTERVAL = 10;
    /**
     * Counts down only while canUse runs with no target; at zero a search happens and it resets to
     * SEARCH_INTERVAL, so at most one scan per 11 calls.
     */
    private int searchCooldown = 0;

    public ExploderVisualTargetGoal(ExploderEntity mob, double detectionRange) {
        this.mob = mob;
        this.detectionRange = detectionRange;
        this.detectionRangeSq = detectionRange * detectionRange;
        this.foundTarget = null;
        // TARGET flag only, so this goal never blocks movement or look goals running at the same
        // time.
        this.m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        // Must not already have a target
        if (mob.m_5448_() != null) return false;
        // Checked before the throttle so a cooldown or swelling state does not use up the
        // countdown.
        if (mob.isRetargetOnCooldown()) return false;
        if (mob.isSwelling()) return false;

        // Throttle searches
        if (searchCooldown > 0) {
            searchCooldown--;
            return false;
        }
        // Reset before the search, so an empty result still waits a full interval before scanning
        // again.
        searchCooldown = SEARCH_INTERVAL;

        foundTarget = findVisibleTarget();
        return foundTarget != null;
    }

    @Override
    public boolean m_8045_() {
        // Keeps running on the mob's current target, which may have been set by another goal, not
        // on foundTarget.
        return mob.m_5448_() != null && mob.m_5448_().m_6084_();
    }

    @Override
    public void m_8056_() {
        // Set the target
        mob.m_6710_(foundTarget);
    }

    @Override
    public void m_8041_() {
        // Cleared so a stale player is never reused by a later start without a fresh search.
        foundTarget = null;
    }

    /**
     * Scan nearby players for a visible target and return the closest one.
     */
    private LivingEntity findVisibleTarget() {
        // The box is the hitbox grown by the full range on every axis, so its corners reach beyond
        // the range; isValidTarget trims that with the squared-distance check.
        AABB searchBox = mob.m_20191_().m_82400_(detectionRange);
        List<Player> candidates = mob.m_9236_().m_6443_(
                Player.class, searchBox, this::isValidTarget);

        // Return closest valid candidate
        Player closest = null;
        // With no candidates the loop never runs and null is returned, so canUse reports false.
        double closestDistSq = Double.MAX_VALUE;
        for (Player p : candidates) {
            double dSq = mob.m_20280_(p);
            if (dSq < closestDistSq) {
                closestDistSq = dSq;
                closest = p;
            }
        }
        return closest;
    }

    /**
     * Full visibility check: range, field of view and line of sight.
     */
    private boolean isValidTarget(Player player) {
        // Immune check (creative/spectator)
        if (player.m_5833_()) return false;
        // Cheap player-state checks come first so the FOV and raycast checks run only for players
        // that could be targeted.
        if (player.m_7500_()) return false;

        // Alive check
        if (!player.m_6084_()) return false;

        // Range check
        double dSq = mob.m_20280_(player);
        // Equal to the range still counts; with a range of 20 this admits any squared distance up
        // to 400.
        if (dSq > detectionRangeSq) return false;

        // FOV check
        if (!InfectedVisionSensor.isInFieldOfView(mob, player)) {
            return false;
        }

        // Line of sight check
        if (!mob.m_21574_().m_148306_(player)) return false;

        return true;
    }
}
