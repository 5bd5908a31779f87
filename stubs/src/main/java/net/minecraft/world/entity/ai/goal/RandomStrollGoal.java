// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.RandomStrollGoal (SRG names), for the brivibex mod.
// Now and then (1 in 60 full selector ticks, i.e. about every 120 game ticks) walks to a random nearby spot.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob f_25725_;
    protected final double f_25729_;
    protected final int f_25730_;
    private Vec3 wanted;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this(mob, speedModifier, 120);
    }

    public RandomStrollGoal(PathfinderMob mob, double speedModifier, int interval) {
        this.f_25725_ = mob;
        this.f_25729_ = speedModifier;
        this.f_25730_ = interval;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    /**
     * Minecraft also refuses while ridden or after 100 ticks without action; the stub skips both.
     */
    @Override
    public boolean m_8036_() {
        // canUse runs on every other game tick, so half the interval in polls.
        if (this.f_25725_.m_217043_().m_188503_(Math.max(1, this.f_25730_ / 2)) != 0) {
            return false;
        }
        this.wanted = this.m_7037_();
        return this.wanted != null;
    }

    /** getPosition */
    @Nullable
    protected Vec3 m_7037_() {
        return DefaultRandomPos.m_148403_(this.f_25725_, 10, 7);
    }

    @Override
    public boolean m_8045_() {
        return !this.f_25725_.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() {
        this.f_25725_.m_21573_().m_26519_(this.wanted.f_82479_, this.wanted.f_82480_, this.wanted.f_82481_, this.f_25729_);
    }

    @Override
    public void m_8041_() {
        this.f_25725_.m_21573_().m_26573_();
    }
}
