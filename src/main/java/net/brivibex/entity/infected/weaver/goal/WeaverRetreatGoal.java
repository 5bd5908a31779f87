/*
 * Movement goal that sends the weaver to a DefaultRandomPos position (ranges 12 and 5, relative to
 * the target) when a live target comes within 7 blocks and the weaver is not pulling. The start
 * check stores that position in retreatTarget, and starting paths there at speed 1.15. The goal
 * keeps running until the target is 12 blocks off or gone, pulling begins, or the navigation's
 * m_26571_ check turns true.
 */
package net.brivibex.entity.infected.weaver.goal;

import java.util.EnumSet;

import net.brivibex.entity.infected.weaver.WeaverEntity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

public class WeaverRetreatGoal extends Goal {
    private final WeaverEntity weaver;
    private static final double START_RETREAT_DIST_SQ = 49.0; // 7m
    private static final double SAFE_DIST_SQ = 144.0;         // 12m
    private Vec3 retreatTarget;

    public WeaverRetreatGoal(WeaverEntity weaver, double retreatDistance) {
        this.weaver = weaver;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (weaver.isPulling()) return false;
        LivingEntity target = weaver.m_5448_();
        if (target == null || !target.m_6084_()) return false;
        // This is a squared-distance test. At 6 blocks the value is 36, below 49, so the goal may
        // start; at exactly 7 blocks (49) it may not.
        if (weaver.m_20280_(target) >= START_RETREAT_DIST_SQ) return false;
        // The position is picked during the check, so a null result stops the goal from starting
        // at all.
        retreatTarget = DefaultRandomPos.m_148407_(weaver, 12, 5, target.m_20182_());
        return retreatTarget != null;
    }

    @Override
    public boolean m_8045_() {
        if (weaver.isPulling()) return false;
        LivingEntity target = weaver.m_5448_();
        if (target == null || !target.m_6084_()) return false;
        // Keeps running out to 12 blocks, not just to the 7-block trigger, so the weaver does not
        // stop just past 7 and then trigger again at once.
        return weaver.m_20280_(target) < SAFE_DIST_SQ && !weaver.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() {
        if (retreatTarget != null) {
            weaver.m_21573_().m_26519_(retreatTarget.f_82479_, retreatTarget.f_82480_, retreatTarget.f_82481_, 1.15);
        }
    }

    @Override
    public void m_8041_() {
        // Cleared so a later start cannot reuse an old position.
        this.retreatTarget = null;
    }
}
