// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.MoveTowardsTargetGoal (SRG names), for the brivibex mod.
// Walks to a random spot toward a target that is within the given distance.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

public class MoveTowardsTargetGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;
    private final float within;
    private LivingEntity target;
    private Vec3 wanted;

    public MoveTowardsTargetGoal(PathfinderMob mob, double speedModifier, float within) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.within = within;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        this.target = this.mob.m_5448_();
        if (this.target == null || this.target.m_20280_(this.mob) > this.within * this.within) {
            return false;
        }
        this.wanted = DefaultRandomPos.m_148412_(this.mob, 16, 7, this.target.m_20182_(), Math.PI / 2.0);
        return this.wanted != null;
    }

    @Override
    public boolean m_8045_() {
        return !this.mob.m_21573_().m_26571_() && this.target.m_6084_()
                && this.target.m_20280_(this.mob) < this.within * this.within;
    }

    @Override
    public void m_8041_() {
        this.target = null;
    }

    @Override
    public void m_8056_() {
        this.mob.m_21573_().m_26519_(this.wanted.f_82479_, this.wanted.f_82480_, this.wanted.f_82481_, this.speedModifier);
    }
}
