/*
 * Picks a target for a flyer by sight. When the flyer has no target and is not on its retarget
 * cooldown, the goal scans at most once every nine calls for players in a box around it. It
 * filters them by game mode, life, range, field of view and line of sight, and keeps the nearest.
 * The chosen player is stored in foundTarget between the start check and m_8056_, which hands it
 * to the flyer. The goal then holds while that target lives and clears foundTarget on stop. It
 * claims only the TARGET flag.
 */
package net.brivibex.entity.infected.flyer.goal;

import java.util.EnumSet;
import java.util.List;

import net.brivibex.entity.infected.flyer.FlyerEntity;
import net.brivibex.system.sensing.InfectedVisionSensor;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/**
 * Flyer detects targets via visual perception of players.
 */
public class FlyerVisualTargetGoal extends Goal {
    private final FlyerEntity mob;
    private final double detectionRange;
    /**
     * Stored squared so isValidTarget can compare it with the squared distance directly.
     */
    private final double detectionRangeSq;
    /**
     * Written by the start check and read by m_8056_; null when the last scan found no player.
     */
    private LivingEntity foundTarget;

    // Search interval for idle detection
    private static final int SEARCH_INTERVAL = 8;
    /**
     * Zero at construction, so the very first start check scans at once.
     */
    private int searchCooldown = 0;

    public FlyerVisualTargetGoal(FlyerEntity mob, double detectionRange) {
        this.mob = mob;
        this.detectionRange = detectionRange;
        this.detectionRangeSq = detectionRange * detectionRange;
        this.foundTarget = null;
        this.m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        // Already have a target
        if (this.mob.m_5448_() != null) {
            // Returning before the countdown means the search cadence only advances while the
            // flyer has no target and is off its retarget cooldown.
            return false;
        }

        // On retarget cooldown
        if (this.mob.isRetargetOnCooldown()) {
            return false;
        }

        // Rate-limited search
        if (this.searchCooldown > 0) {
            this.searchCooldown--;
            return false;
        }
        // Example: after a scan the counter is 8; the next eight calls each decrement it and
        // return false, and the ninth call scans again.
        this.searchCooldown = SEARCH_INTERVAL;

        // Find visible player
        this.foundTarget = findVisibleTarget();
        return this.foundTarget != null;
    }

    @Override
    public boolean m_8045_() {
        return this.mob.m_5448_() != null && this.mob.m_5448_().m_6084_();
    }

    @Override
    public void m_8056_() {
        // foundTarget is non-null here, because this runs only after a start check that returned
        // true.
        this.mob.m_6710_(this.foundTarget);
    }

    @Override
    public void m_8041_() {
        this.foundTarget = null;
    }

    private LivingEntity findVisibleTarget() {
        // The box is grown by the full range on every side, so it is a cube; players in its
        // corners are rejected by the squared-distance test in isValidTarget.
        AABB searchBox = this.mob.m_20191_().m_82400_(this.detectionRange);
        List<Player> nearbyPlayers = this.mob.m_9236_().m_6443_(
            Player.class,
            searchBox,
            this::isValidTarget
        );

        Player best = null;
        double bestDist = Double.MAX_VALUE;

        for (Player p : nearbyPlayers) {
            double distSq = this.mob.m_20280_(p);
            // Strict less-than keeps the first of several equally distant players in list order.
            if (distSq < bestDist) {
                bestDist = distSq;
                best = p;
            }
        }

        return best;
    }

    private boolean isValidTarget(Player player) {
        // Skip spectators, creative players and dead players
        if (player.m_5833_()) return false;
        if (player.m_7500_()) return false;
        if (!player.m_6084_()) return false;

        // Distance check
        double distSq = this.mob.m_20280_(player);
        // Example: with a range of 16, detectionRangeSq is 256, so a player inside the box at
        // squared distance 300 is dropped.
        if (distSq > this.detectionRangeSq) return false;

        // Field of view check
        if (!InfectedVisionSensor.isInFieldOfView(this.mob, player)) return false;

        // Line of sight check
        if (!this.mob.m_21574_().m_148306_(player)) return false;

        return true;
    }
}
