// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.target.TargetGoal (SRG names), for the brivibex mod.
// Base of target-picking goals: keeps the target while it is attackable, within follow range
// and (if mustSee) not out of sight longer than the memory.
package net.minecraft.world.entity.ai.goal.target;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.level.pathfinder.Path;

public abstract class TargetGoal extends Goal {
    protected final Mob f_26135_;
    protected final boolean f_26136_;
    private final boolean mustReach;
    private int unseenTicks;
    @Nullable
    protected LivingEntity f_26137_;
    protected int f_26138_ = 60;

    public TargetGoal(Mob mob, boolean mustSee) {
        this(mob, mustSee, false);
    }

    public TargetGoal(Mob mob, boolean mustSee, boolean mustReach) {
        this.f_26135_ = mob;
        this.f_26136_ = mustSee;
        this.mustReach = mustReach;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = this.f_26135_.m_5448_();
        if (target == null) {
            target = this.f_26137_;
        }
        if (target == null || !target.m_6084_() || !this.f_26135_.m_6779_(target)) {
            return false;
        }
        // Unlike Minecraft, a target on the mob's own team is not dropped here.
        double follow = this.m_7623_();
        if (this.f_26135_.m_20280_(target) > follow * follow) {
            return false;
        }
        if (this.f_26136_) {
            if (this.f_26135_.m_21574_().m_148306_(target)) {
                this.unseenTicks = 0;
            } else if (++this.unseenTicks > this.f_26138_ / 2) {
                // Polled every other tick, so half the memory in polls.
                return false;
            }
        }
        this.f_26135_.m_6710_(target);
        return true;
    }

    /** getFollowDistance */
    protected double m_7623_() {
        AttributeInstance follow = this.f_26135_.m_21051_(Attributes.f_22277_);
        return follow == null ? 16.0 : follow.m_22135_();
    }

    @Override
    public void m_8056_() {
        this.unseenTicks = 0;
    }

    @Override
    public void m_8041_() {
        this.f_26135_.m_6710_(null);
        this.f_26137_ = null;
    }

    /** canAttack(target, conditions) */
    protected boolean m_26150_(@Nullable LivingEntity target, TargetingConditions conditions) {
        if (target == null || !conditions.m_26885_(this.f_26135_, target)) {
            return false;
        }
        // Unlike Minecraft, which caches the reach result for a while and also rejects targets
        // outside the mob's home restriction, this stub builds a path on every call and has no
        // restriction check.
        if (this.mustReach) {
            Path path = this.f_26135_.m_21573_().m_6570_(target, 0);
            return path != null && path.m_77403_();
        }
        return true;
    }
}
