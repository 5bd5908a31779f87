// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal (SRG names), for the brivibex mod.
// Now and then (1 in randomInterval/2 polls) targets the nearest entity of a class within follow
// range (4 blocks up/down) that passes the selector, canAttack and the mob's line of sight.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> f_26048_;
    protected final int f_26049_;
    @Nullable
    protected LivingEntity f_26050_;
    protected TargetingConditions f_26051_;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee, Predicate<LivingEntity> selector) {
        this(mob, targetType, 10, mustSee, false, selector);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee,
                                       boolean mustReach, @Nullable Predicate<LivingEntity> selector) {
        super(mob, mustSee, mustReach);
        this.f_26048_ = targetType;
        // Polled every other tick, so half the interval in polls.
        this.f_26049_ = (randomInterval + 1) / 2;
        this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
        this.f_26051_ = TargetingConditions.m_148352_().m_26883_(this.m_7623_()).m_26888_(selector);
    }

    @Override
    public boolean m_8036_() {
        if (this.f_26049_ > 0 && this.f_26135_.m_217043_().m_188503_(this.f_26049_) != 0) {
            return false;
        }
        this.m_26073_();
        return this.f_26050_ != null;
    }

    /** findTarget */
    protected void m_26073_() {
        double range = this.m_7623_();
        // Minecraft keeps the constructor's range; this stub rereads it per search.
        this.f_26051_.m_26883_(range);
        this.f_26050_ = null;
        double best = Double.MAX_VALUE;
        for (T candidate : this.f_26135_.m_9236_().m_6443_(this.f_26048_,
                this.f_26135_.m_20191_().m_82377_(range, 4.0, range),
                e -> this.f_26051_.m_26885_(this.f_26135_, e))) {
            // Measured from the feet; Minecraft measures from the mob's eye height.
            double dist = this.f_26135_.m_20280_(candidate);
            if (dist < best) {
                best = dist;
                this.f_26050_ = candidate;
            }
        }
    }

    @Override
    public void m_8056_() {
        this.f_26135_.m_6710_(this.f_26050_);
        super.m_8056_();
    }
}
