/*
 * Target selector that picks the closest player the runner can see within a detection range. It
 * searches only when the mob has no target and no retarget cooldown, and then only on every sixth
 * call. A player found in the check is held in foundTarget until the start call hands it to the
 * mob. The goal keeps running while the mob's target is alive.
 */
package net.brivibex.entity.infected.runner.goal;

import java.util.EnumSet;
import java.util.List;

import net.brivibex.entity.infected.runner.RunnerEntity;
import net.brivibex.system.sensing.InfectedVisionSensor;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class RunnerVisualTargetGoal extends Goal {

    private final RunnerEntity mob;
    private final double detectionRange;
    private final double detectionRangeSq;
    private LivingEntity foundTarget;

    private static final int SEARCH_INTERVAL = 5;
    private int searchCooldown = 0;

    public RunnerVisualTargetGoal(RunnerEntity mob, double detectionRange) {
        this.mob = mob;
        this.detectionRange = detectionRange;
        this.detectionRangeSq = detectionRange * detectionRange;
        this.foundTarget = null;
        // Claims the TARGET flag, so it does not run alongside other goals that use that flag.
        this.m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        if (mob.m_5448_() != null) return false;
        // No buscar target si estamos en cooldown de retarget
        if (mob.isRetargetOnCooldown()) return false;

        // After a scan, the next five calls only count down, so one scan happens per six calls.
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
        // Goes through RunnerEntity's m_6710_ override; the cooldown check in m_8036_ keeps it
        // from being refused.
        mob.m_6710_(foundTarget);
    }

    @Override
    public void m_8041_() {
        foundTarget = null;
    }

    private LivingEntity findVisibleTarget() {
        // The box reaches detectionRange along each axis, so its corners lie beyond the range;
        // isValidTarget trims them with the squared check.
        AABB searchBox = mob.m_20191_().m_82400_(detectionRange);

        List<Player> players = mob.m_9236_().m_6443_(
            Player.class,
            searchBox,
            this::isValidTarget
        );

        Player closest = null;
        double closestDistSq = Double.MAX_VALUE;

        for (Player player : players) {
            double distSq = mob.m_20280_(player);
            // The strict comparison keeps the first of equally distant players; an empty list
            // returns null.
            if (distSq < closestDistSq) {
                closestDistSq = distSq;
                closest = player;
            }
        }

        return closest;
    }

    private boolean isValidTarget(Player player) {
        if (player.m_5833_()) return false;
        if (player.m_7500_()) return false;
        if (!player.m_6084_()) return false;

        double distSq = mob.m_20280_(player);
        // Example: a range of 24 gives 576, so a player 25 away (625) is rejected.
        if (distSq > detectionRangeSq) return false;

        // The sensor's field-of-view test with a 70.0f value, then the mob's sensing check; both
        // must pass.
        if (!InfectedVisionSensor.isInFieldOfViewCustom(mob, player, 70.0f)) {
            return false;
        }

        if (!mob.m_21574_().m_148306_(player)) {
            return false;
        }

        return true;
    }
}
