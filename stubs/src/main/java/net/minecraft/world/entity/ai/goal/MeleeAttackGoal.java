// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.MeleeAttackGoal (SRG names), for the brivibex mod.
// Chases the target (canUse polled at most once per 20 game ticks, partial paths accepted),
// repaths every 4-10 ticks while it sees the target, and hits within reach every 20 ticks.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.pathfinder.Path;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob f_25540_;
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    private Path path;
    private double pathedTargetX;
    private double pathedTargetY;
    private double pathedTargetZ;
    private int ticksUntilNextPathRecalculation;
    private int ticksUntilNextAttack;
    private long lastCanUseCheck;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.f_25540_ = mob;
        this.speedModifier = speedModifier;
        this.followingTargetEvenIfNotSeen = followingTargetEvenIfNotSeen;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        long time = this.f_25540_.m_9236_().m_46467_();
        if (time - this.lastCanUseCheck < 20L) {
            return false;
        }
        this.lastCanUseCheck = time;
        LivingEntity target = this.f_25540_.m_5448_();
        if (target == null || !target.m_6084_()) {
            return false;
        }
        this.path = this.f_25540_.m_21573_().m_6570_(target, 0);
        return this.path != null
                || this.m_6639_(target) >= this.f_25540_.m_20275_(target.m_20185_(), target.m_20186_(), target.m_20189_());
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = this.f_25540_.m_5448_();
        if (target == null || !target.m_6084_()) {
            return false;
        }
        if (!this.followingTargetEvenIfNotSeen) {
            return !this.f_25540_.m_21573_().m_26571_();
        }
        // Unlike Minecraft, which ends the goal when the target's block lies outside the mob's
        // home restriction, this stub has no such check before the player test.
        return !(target instanceof Player player) || !player.m_5833_() && !player.m_7500_();
    }

    @Override
    public void m_8056_() {
        // Unlike Minecraft, start does not mark the mob as aggressive here, and stop below does
        // not clear that state.
        this.f_25540_.m_21573_().m_26536_(this.path, this.speedModifier);
        this.ticksUntilNextPathRecalculation = 0;
        this.ticksUntilNextAttack = 0;
    }

    @Override
    public void m_8041_() {
        if (this.f_25540_.m_5448_() instanceof Player player && (player.m_5833_() || player.m_7500_())) {
            this.f_25540_.m_6710_(null);
        }
        this.f_25540_.m_21573_().m_26573_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.f_25540_.m_5448_();
        if (target == null) {
            return;
        }
        this.f_25540_.m_21563_().m_24960_(target, 30.0F, 30.0F);
        double distSqr = this.f_25540_.m_20280_(target);
        this.ticksUntilNextPathRecalculation = Math.max(this.ticksUntilNextPathRecalculation - 1, 0);
        if ((this.followingTargetEvenIfNotSeen || this.f_25540_.m_21574_().m_148306_(target))
                && this.ticksUntilNextPathRecalculation <= 0
                && (this.pathedTargetX == 0.0 && this.pathedTargetY == 0.0 && this.pathedTargetZ == 0.0
                    || target.m_20275_(this.pathedTargetX, this.pathedTargetY, this.pathedTargetZ) >= 1.0
                    || this.f_25540_.m_217043_().m_188501_() < 0.05F)) {
            this.pathedTargetX = target.m_20185_();
            this.pathedTargetY = target.m_20186_();
            this.pathedTargetZ = target.m_20189_();
            this.ticksUntilNextPathRecalculation = 4 + this.f_25540_.m_217043_().m_188503_(7);
            if (distSqr > 1024.0) {
                this.ticksUntilNextPathRecalculation += 10;
            } else if (distSqr > 256.0) {
                this.ticksUntilNextPathRecalculation += 5;
            }
            if (!this.f_25540_.m_21573_().m_5624_(target, this.speedModifier)) {
                this.ticksUntilNextPathRecalculation += 15;
            }
        }
        this.ticksUntilNextAttack = Math.max(this.ticksUntilNextAttack - 1, 0);
        this.m_6739_(target, distSqr);
    }

    /** checkAndPerformAttack */
    protected void m_6739_(LivingEntity target, double distSqr) {
        if (distSqr <= this.m_6639_(target) && this.ticksUntilNextAttack <= 0) {
            this.ticksUntilNextAttack = 20;
            // Unlike Minecraft, which swings the mob's main hand just before the hit, this stub
            // does not swing it.
            this.f_25540_.m_7327_(target);
        }
    }

    /** getAttackReachSqr */
    protected double m_6639_(LivingEntity target) {
        float width = this.f_25540_.m_20205_();
        return width * 2.0F * width * 2.0F + target.m_20205_();
    }
}
