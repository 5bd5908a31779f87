/*
 * Picks the regurgitator's target by sight: the nearest eligible player that it can see. The
 * polling check runs only when there is no current target and retargeting is not on cooldown, and
 * then searches at most once every few polls. The found player is held in `foundTarget` until the
 * start method assigns it. The goal keeps claiming the target flag while the assigned target
 * lives, and clears the stored player when it stops.
 */
package net.brivibex.entity.infected.regurgitator.goal;

import java.util.EnumSet;
import java.util.List;

import net.brivibex.entity.infected.regurgitator.RegurgitatorEntity;
import net.brivibex.system.sensing.InfectedVisionSensor;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class RegurgitatorVisualTargetGoal extends Goal {

    private final RegurgitatorEntity mob;
    private final double detectionRange;
    /**
     * Squared once here so per-player checks compare without a square root.
     */
    private final double detectionRangeSq;
    private LivingEntity foundTarget;

    /**
     * After a search, the next 8 polls return false.
     */
    private static final int SEARCH_INTERVAL = 8;
    private int searchCooldown = 0;

    public RegurgitatorVisualTargetGoal(RegurgitatorEntity mob, double detectionRange) {
        this.mob = mob;
        this.detectionRange = detectionRange;
        this.detectionRangeSq = detectionRange * detectionRange;
        this.foundTarget = null;
        this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        // Never replaces an existing target.
        if (this.mob.m_5448_() != null) return false;
        if (this.mob.isRetargetOnCooldown()) return false;

        if (this.searchCooldown > 0) {
            this.searchCooldown--;
            return false;
        }
        this.searchCooldown = SEARCH_INTERVAL;

        this.foundTarget = findVisibleTarget();
        return this.foundTarget != null;
    }

    /**
     * Runs on while any live target is set, including one set by other code.
     */
    @Override
    public boolean m_8045_() {
        return this.mob.m_5448_() != null && this.mob.m_5448_().m_6084_();
    }

    @Override
    public void m_8056_() {
        this.mob.m_6710_(this.foundTarget);
    }

    @Override
    public void m_8041_() {
        this.foundTarget = null;
    }

    /**
     * Queries players in the mob's bounding box grown by the detection range. Only players passing
     * `isValidTarget` are kept, and the closest is returned, with ties keeping the first found.
     */
    private LivingEntity findVisibleTarget() {
        AABB searchBox = this.mob.m_20191_().m_82400_(this.detectionRange);
        List<Player> players = this.mob.m_9236_().m_6443_(Player.class, searchBox, this::isValidTarget);

        Player closest = null;
        // Starting at the maximum double lets any player become the first closest, and the result
        // is null when the list is empty.
        double closestDistSq = Double.MAX_VALUE;
        for (Player player : players) {
            double distSq = this.mob.m_20280_(player);
            if (distSq < closestDistSq) {
                closestDistSq = distSq;
                closest = player;
            }
        }
        return closest;
    }

    /**
     * Filters out spectators, creative players and dead players, then applies range, facing and
     * line-of-sight checks in that order.
     */
    private boolean isValidTarget(Player player) {
        if (player.m_5833_()) return false;
        if (player.m_7500_()) return false;
        if (!player.m_6084_()) return false;

        double distSq = this.mob.m_20280_(player);
        // The box query is a cube, so this trims its corners to a true sphere.
        if (distSq > this.detectionRangeSq) return false;

        // Players closer than 4 blocks are noticed regardless of facing
        if (distSq > 16.0) {
            // Beyond 4 blocks, the player must pass the custom field-of-view test with a 75 degree
            // argument.
            if (!InfectedVisionSensor.isInFieldOfViewCustom(this.mob, player, 75.0F)) return false;
        }

        // Line of sight is required at every distance, including close range.
        return this.mob.m_21574_().m_148306_(player);
    }
}
