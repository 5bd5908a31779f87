/*
 * Finds a solid block one cell ahead of the warrior in the direction of its target and knocks out
 * a column up to three blocks high there. m_8036_ rescans on every call and stores the found
 * position. m_8037_ breaks the column on the server side and then clears that position, so the
 * goal ends after one tick of breaking and must find a new block to run again.
 */
package net.brivibex.entity.infected.warrior.goal;

import java.util.EnumSet;

import net.brivibex.entity.infected.warrior.WarriorEntity;
import net.brivibex.system.noise.NoiseSuppression;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.state.BlockState;

public class WarriorBreakBlockGoal extends Goal {

    private final WarriorEntity warrior;
    private BlockPos blockingBlock;

    public WarriorBreakBlockGoal(WarriorEntity warrior) {
        this.warrior = warrior;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        this.blockingBlock = this.findBlockingBlock();
        return this.blockingBlock != null;
    }

    @Override
    public boolean m_8045_() {
        // Also stops once the stored block has turned to air, for example when something else
        // broke it first.
        return this.blockingBlock != null && !this.warrior.m_9236_().m_8055_(this.blockingBlock).m_60795_();
    }

    @Override
    public void m_8037_() {
        // Does nothing on a client-side level or once the position has already been cleared.
        if (!(this.warrior.m_9236_() instanceof ServerLevel level) || this.blockingBlock == null) {
            return;
        }

        this.warrior.m_21563_().m_24946_(
                this.blockingBlock.m_123341_() + 0.5,
                this.blockingBlock.m_123342_() + 0.5,
                this.blockingBlock.m_123343_() + 0.5);

        // Clear a column three blocks high in front of the warrior, from the level of its feet,
        // rounded so that a floor lower than a full block is not counted
        int baseY = (int) Math.floor(this.warrior.m_20186_() + 0.5D);
        // The whole three-high column is tried, not just the block that triggered the goal; blocks
        // whose m_60800_ is negative are left in place.
        for (int yOffset = 0; yOffset <= 2; yOffset++) {
            BlockPos pos = new BlockPos(
                    this.blockingBlock.m_123341_(),
                    baseY + yOffset,
                    this.blockingBlock.m_123343_());
            BlockState state = level.m_8055_(pos);
            if (!state.m_60795_() && state.m_60800_(level, pos) >= 0.0F) {
                // The m_46953_ call, with drops enabled and the warrior passed in, runs inside
                // NoiseSuppression.runSilently.
                NoiseSuppression.runSilently(() ->
                        level.m_46953_(pos, true, this.warrior));
            }
        }

        // Clearing here makes m_8045_ false next tick, so m_8036_ must scan again before any
        // further breaking.
        this.blockingBlock = null;
    }

    private BlockPos findBlockingBlock() {
        LivingEntity target = this.warrior.m_5448_();
        if (target == null || !target.m_6084_()) {
            return null;
        }

        double dx = target.m_20185_() - this.warrior.m_20185_();
        double dz = target.m_20189_() - this.warrior.m_20189_();
        double hDistSq = dx * dx + dz * dz;
        // A target within 0.1 horizontally gives no usable heading, so no block is chosen.
        if (hDistSq < 0.01) {
            return null;
        }

        int origX = this.warrior.m_20183_().m_123341_();
        int origZ = this.warrior.m_20183_().m_123343_();
        // The heading is rounded to the nearest of eight 45 degree steps, so a target nearly
        // straight ahead checks the column straight ahead and only diagonal targets check a
        // diagonal cell.
        double heading = Math.round(Math.atan2(dz, dx) / (Math.PI / 4.0)) * (Math.PI / 4.0);
        // Example: dx 3, dz 1 gives atan2 0.32, which is 0.41 steps and rounds to 0, so direction
        // (1, 0); dx 2, dz 2 gives exactly one step, and cos and sin of 45 degrees both round to
        // 1, giving (1, 1).
        int dirX = (int) Math.round(Math.cos(heading));
        int dirZ = (int) Math.round(Math.sin(heading));
        int frontX = origX + dirX;
        int frontZ = origZ + dirZ;

        // Scans from the foot level upward and returns the first block that is not air, has
        // m_60800_ of at least zero and a non-empty m_60812_ shape.
        for (int yOffset = 0; yOffset <= 2; yOffset++) {
            BlockPos pos = new BlockPos(frontX, (int) Math.floor(this.warrior.m_20186_() + 0.5D) + yOffset, frontZ);
            BlockState state = this.warrior.m_9236_().m_8055_(pos);
            if (state.m_60795_()) {
                continue;
            }
            if (state.m_60800_(this.warrior.m_9236_(), pos) >= 0.0F
                    && !state.m_60812_(this.warrior.m_9236_(), pos).m_83281_()) {
                return pos;
            }
        }

        return null;
    }
}
