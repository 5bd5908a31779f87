/*
 * Sends the regurgitator to a nearby higher spot when it is chasing a live target from a distance
 * and is not already above it. The polling check gates on the target and on distance, and it
 * throttles the costly block scan with a cooldown. It stores the chosen position in `targetPos`,
 * which the start method turns into a path and which the stop method clears. The goal claims only
 * the move flag, so looking and targeting goals can run beside it.
 */
package net.brivibex.entity.infected.regurgitator.goal;

import java.util.EnumSet;

import net.brivibex.entity.infected.regurgitator.RegurgitatorEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;

public class RegurgitatorHighGroundGoal extends Goal {

    private final RegurgitatorEntity mob;

    /**
     * Random column offsets are drawn from -10 to 10 on both X and Z. After a scan, this many
     * polls in a row return false before the next scan.
     */
    private static final int SEARCH_RADIUS = 10;
    private static final int SEARCH_INTERVAL = 40;

    private BlockPos targetPos;
    /**
     * Decremented only when the earlier target and distance checks pass, so it stays frozen while
     * the goal is ineligible.
     */
    private int searchCooldown = 0;

    public RegurgitatorHighGroundGoal(RegurgitatorEntity mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.mob.m_5448_();
        if (target == null || !target.m_6084_()) return false;

        // Quits when the mob is already at least 3 blocks higher than the target. For example, mob
        // Y 70 against target Y 66 fails.
        if (this.mob.m_20186_() - target.m_20186_() >= 3.0) return false;

        // 36 is 6 squared, so a target closer than 6 blocks never triggers the climb.
        if (this.mob.m_20280_(target) < 36.0) return false;

        if (this.searchCooldown > 0) {
            this.searchCooldown--;
            return false;
        }

        // The cooldown is reset before scanning, so a failed scan is also throttled.
        this.searchCooldown = SEARCH_INTERVAL;
        this.targetPos = findHighGround();
        return this.targetPos != null;
    }

    /**
     * Ends once the path is done or the target dies or is lost.
     */
    @Override
    public boolean m_8045_() {
        if (this.targetPos == null) return false;
        if (this.mob.m_21573_().m_26571_()) return false;
        LivingEntity target = this.mob.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override
    public void m_8056_() {
        if (this.targetPos != null) {
            // Aims at the block centre in X and Z at the found Y.
            this.mob.m_21573_().m_26519_(
                    this.targetPos.m_123341_() + 0.5,
                    this.targetPos.m_123342_(),
                    this.targetPos.m_123343_() + 0.5,
                    1.0
            );
        }
    }

    @Override
    public void m_8041_() {
        this.targetPos = null;
    }

    /**
     * Samples 8 random columns and returns the highest standable spot. That spot must be at least
     * 2 blocks above the mob, otherwise the result is null.
     */
    private BlockPos findHighGround() {
        Level level = this.mob.m_9236_();
        BlockPos mobPos = this.mob.m_20183_();
        int currentY = mobPos.m_123342_();

        BlockPos best = null;
        int bestHeight = currentY;

        // Offsets are inclusive random ints, so a column may repeat or land at 0,0 above the mob.
        for (int i = 0; i < 8; i++) {
            int dx = this.mob.m_217043_().m_216332_(-SEARCH_RADIUS, SEARCH_RADIUS);
            int dz = this.mob.m_217043_().m_216332_(-SEARCH_RADIUS, SEARCH_RADIUS);

            // Scan downwards for the highest standable spot with two blocks of headroom
            for (int dy = 10; dy >= 1; dy--) {
                BlockPos checkPos = mobPos.m_7918_(dx, dy, dz);
                BlockPos below = checkPos.m_7495_();

                // A spot needs a block below that passes the state's solidity test, plus air at
                // its own position and at the one above.
                if (!level.m_8055_(below).m_60804_(level, below)) continue;
                if (!level.m_8055_(checkPos).m_60795_()) continue;
                if (!level.m_8055_(checkPos.m_7494_()).m_60795_()) continue;

                // Because bestHeight starts at the mob's Y, only spots above the mob can become
                // the best.
                if (checkPos.m_123342_() > bestHeight) {
                    bestHeight = checkPos.m_123342_();
                    best = checkPos;
                }
                // Stops at the first valid spot, so each column yields at most its highest
                // candidate from dy 10 down to 1.
                break;
            }
        }

        // For a mob at Y 64, a best spot at 65 is rejected and one at 66 is accepted.
        return (best != null && bestHeight - currentY >= 2) ? best : null;
    }
}
