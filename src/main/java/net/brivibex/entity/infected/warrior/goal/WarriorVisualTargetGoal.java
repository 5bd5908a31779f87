/*
 * Picks the nearest player that passes isValidTarget and sets it as the warrior's target through
 * m_6710_. It searches only while the warrior has no target, and runs one search per eleven calls
 * of m_8036_. The chosen player is held in foundTarget between m_8036_ and m_8056_.
 */
package net.brivibex.entity.infected.warrior.goal;

import java.util.EnumSet;
import java.util.List;

import net.brivibex.entity.infected.warrior.WarriorEntity;
import net.brivibex.system.sensing.InfectedVisionSensor;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class WarriorVisualTargetGoal extends Goal {

    private static final int SEARCH_INTERVAL = 10;

    private final WarriorEntity warrior;
    private final double detectionRange;
    private final double detectionRangeSq;

    private LivingEntity foundTarget;
    private int searchCooldown;

    public WarriorVisualTargetGoal(WarriorEntity warrior, double detectionRange) {
        this.warrior = warrior;
        this.detectionRange = detectionRange;
        this.detectionRangeSq = detectionRange * detectionRange;
        this.m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        // Returning here skips the countdown, so the cooldown stays frozen while a target is held.
        if (this.warrior.m_5448_() != null) {
            return false;
        }

        if (this.searchCooldown > 0) {
            this.searchCooldown--;
            return false;
        }
        // After a search the next ten calls only count down, so the eleventh searches again; the
        // first call ever searches at once.
        this.searchCooldown = SEARCH_INTERVAL;

        this.foundTarget = this.findVisibleTarget();
        return this.foundTarget != null;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = this.warrior.m_5448_();
        // Continues for any live target, including one set by HurtByTargetGoal.
        return target != null && target.m_6084_();
    }

    @Override
    public void m_8056_() {
        this.warrior.m_6710_(this.foundTarget);
    }

    @Override
    public void m_8041_() {
        this.foundTarget = null;
    }

    private LivingEntity findVisibleTarget() {
        // The box around the warrior is padded by the full range on each side; its corners reach
        // past that range, which the distance check in isValidTarget trims off.
        AABB searchBox = this.warrior.m_20191_().m_82400_(this.detectionRange);
        List<Player> players = this.warrior.m_9236_().m_6443_(
                Player.class, searchBox, this::isValidTarget);

        Player closest = null;
        double closestDistSq = Double.MAX_VALUE;

        for (Player player : players) {
            double distSq = this.warrior.m_20280_(player);
            // Strict comparison keeps the first-listed player on a tie; an empty list leaves
            // closest null, so m_8036_ fails.
            if (distSq < closestDistSq) {
                closestDistSq = distSq;
                closest = player;
            }
        }

        return closest;
    }

    private boolean isValidTarget(Player player) {
        // Cheap state checks come first, then the range, then InfectedVisionSensor, and the
        // m_21574_ check runs last.
        if (!player.m_6084_() || player.m_7500_() || player.m_5833_()) {
            return false;
        }

        if (this.warrior.m_20280_(player) > this.detectionRangeSq) {
            return false;
        }

        if (!InfectedVisionSensor.isInFieldOfView(this.warrior, player)) {
            return false;
        }

        return this.warrior.m_21574_().m_148306_(player);
    }
}
