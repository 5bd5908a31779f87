/*
 * Moves the mob toward darkness while it has no target. m_8036_ tests only occasionally: if the
 * block light at the mob is above 7, it samples 24 nearby spots and keeps the first dark,
 * standable one. m_8056_ starts the move, m_8037_ re-issues it when m_26571_ reports true, and
 * m_8045_ stops on a target, on arrival within 1.5 blocks, or once light at the mob drops to 4 or
 * less.
 */
package net.brivibex.entity.infected.dried.goal;

import java.util.EnumSet;

import net.brivibex.entity.infected.dried.DriedEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;

public class DriedAvoidLightGoal extends Goal {
    private static final int SEARCH_RADIUS = 12;

    private final DriedEntity dried;
    private Vec3 darkPosition;
    private int searchCooldown;

    public DriedAvoidLightGoal(DriedEntity dried) {
        this.dried = dried;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // After a test the cooldown is 20. The next 20 calls count it down to 0 and return false,
        // and the 21st call tests again, so one test happens per 21 calls while idle.
        if (this.dried.m_5448_() != null || this.searchCooldown-- > 0) {
            return false;
        }
        this.searchCooldown = 20;
        // Starting needs light above 7 but stopping needs 4 or less, so light of 5 to 7 starts no
        // new move but lets a running one finish.
        if (this.dried.m_9236_().m_45517_(LightLayer.BLOCK, this.dried.m_20183_()) <= 7) {
            return false;
        }
        this.darkPosition = findDarkPosition();
        return this.darkPosition != null;
    }

    @Override
    public boolean m_8045_() {
        return this.dried.m_5448_() == null
                && this.darkPosition != null
                && this.dried.m_20238_(this.darkPosition) > 2.25D
                && this.dried.m_9236_().m_45517_(LightLayer.BLOCK, this.dried.m_20183_()) > 4;
    }

    @Override
    public void m_8056_() {
        this.dried.moveToSurfacePoint(this.darkPosition, 1.0D);
    }

    @Override
    public void m_8037_() {
        if (this.dried.m_21573_().m_26571_()) {
            this.dried.moveToSurfacePoint(this.darkPosition, 1.0D);
        }
    }

    private Vec3 findDarkPosition() {
        BlockPos origin = this.dried.m_20183_();
        BlockPos best = null;
        for (int attempt = 0; attempt < 24; attempt++) {
            // Offsets are drawn with bounds 25 and 5 and then shifted by 12 and 2, centring the
            // search box on the mob's block.
            int x = origin.m_123341_() + this.dried.m_217043_().m_188503_(SEARCH_RADIUS * 2 + 1) - SEARCH_RADIUS;
            int y = origin.m_123342_() + this.dried.m_217043_().m_188503_(5) - 2;
            int z = origin.m_123343_() + this.dried.m_217043_().m_188503_(SEARCH_RADIUS * 2 + 1) - SEARCH_RADIUS;
            BlockPos pos = new BlockPos(x, y, z);
            if (this.dried.m_9236_().m_45517_(LightLayer.BLOCK, pos) <= 4
                    && this.dried.m_9236_().m_8055_(pos.m_7495_()).m_60804_(this.dried.m_9236_(), pos.m_7495_())
                    && this.dried.m_9236_().m_46859_(pos) && this.dried.m_9236_().m_46859_(pos.m_7494_())) {
                // The first acceptable sample wins, not the darkest one; if all 24 fail, null
                // blocks the goal until the next test.
                best = pos;
                break;
            }
        }
        return best == null ? null : Vec3.m_82539_(best);
    }
}
