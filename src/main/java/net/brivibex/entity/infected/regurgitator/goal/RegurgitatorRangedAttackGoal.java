/*
 * Runs the regurgitator's ranged vomit attack as a stand-still charge, then a ballistic shot. The
 * polling check waits out a cooldown, then needs a live target within 25 blocks that the mob can
 * see. Each tick while running, the mob is frozen in place and turned toward the target, and a
 * charge counter climbs. When the counter reaches `CHARGE_TICKS`, the shot aims with lead and a
 * low-arc launch angle, spawns the projectile and plays a sound. Setting `fired` and the cooldown
 * there is what ends the goal and blocks it from restarting at once.
 */
package net.brivibex.entity.infected.regurgitator.goal;

import java.util.EnumSet;

import net.brivibex.core.ModSounds;
import net.brivibex.entity.infected.regurgitator.RegurgitatorEntity;
import net.brivibex.entity.infected.regurgitator.VomitProjectile;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class RegurgitatorRangedAttackGoal extends Goal {

    private final RegurgitatorEntity mob;

    private static final double MIN_ATTACK_DIST_SQ =  6.0 * 6.0;
    /**
     * 625, a 25 block reach.
     */
    private static final double MAX_ATTACK_DIST_SQ = 25.0 * 25.0;

    /**
     * Ticks spent standing still before the shot. The tick method runs every game tick, so this
     * equals game ticks.
     */
    private static final int CHARGE_TICKS   = 30;
    /**
     * Counted down only on polls of the check, one per poll that finds it above zero.
     */
    private static final int COOLDOWN_TICKS = 60;

    /**
     * Used only for aiming, not for moving the projectile.
     */
    private static final double PROJECTILE_GRAVITY = 0.06;
    private static final float  PROJECTILE_SPEED    = 1.4F;
    private static final float  PROJECTILE_INACCURACY = 1.0F;

    private int chargeTimer  = 0;
    private int cooldownTimer = 0;
    private boolean fired = false;

    public RegurgitatorRangedAttackGoal(RegurgitatorEntity mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Flag.LOOK, Flag.MOVE));
    }

    /**
     * While the cooldown is positive, each poll consumes one unit and refuses without looking at
     * the target.
     */
    @Override
    public boolean m_8036_() {
        if (this.cooldownTimer > 0) {
            this.cooldownTimer--;
            return false;
        }

        LivingEntity target = this.mob.m_5448_();
        if (target == null || !target.m_6084_()) {
            return false;
        }
        if (!isInAttackRange(target)) {
            return false;
        }
        return this.mob.m_21574_().m_148306_(target);
    }

    /**
     * Continues only until the shot fires or the charge completes, and only while range and line
     * of sight hold.
     */
    @Override
    public boolean m_8045_() {
        LivingEntity target = this.mob.m_5448_();
        if (target == null || !target.m_6084_()) {
            return false;
        }
        return !this.fired
                && isInAttackRange(target)
                && this.mob.m_21574_().m_148306_(target)
                && this.chargeTimer < CHARGE_TICKS;
    }

    /**
     * Resets per-attack state, so an interrupted charge restarts from zero.
     */
    @Override
    public void m_8056_() {
        this.chargeTimer = 0;
        this.fired = false;
        stopHorizontalMovement();
    }

    @Override
    public void m_8041_() {
        this.chargeTimer = 0;
    }

    /**
     * Returning true makes the tick method run every game tick, so `chargeTimer` counts real
     * ticks.
     */
    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.mob.m_5448_();
        if (target == null) {
            return;
        }

        // Repeated each tick so pathing and other movement cannot drift the mob during the charge.
        stopHorizontalMovement();
        this.mob.m_21563_().m_24960_(target, 30.0F, 30.0F);

        this.chargeTimer++;

        // Fires on the 30th tick. Cooldown and `fired` are set together so that the continue check
        // ends the goal.
        if (this.chargeTimer >= CHARGE_TICKS) {
            shootVomit(target);
            this.cooldownTimer = COOLDOWN_TICKS;
            this.fired = true;
        }
    }

    /**
     * Stops navigation and zeroes X and Z velocity but keeps Y, so falling and jumping carry on.
     */
    private void stopHorizontalMovement() {
        this.mob.m_21573_().m_26573_();
        Vec3 motion = this.mob.m_20184_();
        this.mob.m_20334_(0.0, motion.f_82480_, 0.0);
    }

    /**
     * Squared distance from 1 to 625 means just over 1 block up to 25 blocks.
     */
    private boolean isInAttackRange(LivingEntity target) {
        double distSq = this.mob.m_20280_(target);
        return distSq >= 1.0 && distSq <= MAX_ATTACK_DIST_SQ;
    }

    /**
     * Aims at the target's mid-height plus lead, then solves the launch angle. The aim offset is
     * measured from the projectile's spawn position, not from the mob's.
     */
    private void shootVomit(LivingEntity target) {
        faceTargetImmediately(target);

        VomitProjectile vomit = new VomitProjectile(this.mob.m_9236_(), this.mob);

        Vec3 shooterPos = vomit.m_20182_();
        Vec3 targetPos = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0);
        double horizontalDistance = horizontalDistance(targetPos.m_82546_(shooterPos));
        // Lead the target by part of its horizontal motion over the estimated flight time
        double predictionTicks = Math.min(16.0, horizontalDistance / PROJECTILE_SPEED);
        // Example: a target 14 blocks away gives 14/1.4 = 10 ticks of flight. With an X velocity
        // of 0.2 it leads by 0.2*10*0.65 = 1.3 blocks. Past 22.4 blocks, prediction caps at 16
        // ticks.
        Vec3 targetMotion = target.m_20184_();
        targetPos = targetPos.m_82520_(
                targetMotion.f_82479_ * predictionTicks * 0.65,
                0.0,
                targetMotion.f_82481_ * predictionTicks * 0.65
        );

        Vec3 offset = targetPos.m_82546_(shooterPos);
        double aimHorizontalDistance = horizontalDistance(offset);

        // Aborts without spawning when the aim point is directly above or below, since the
        // direction divides by this distance.
        if (aimHorizontalDistance < 0.001) return;

        // Low-arc launch angle for a ballistic shot; falls back to 45 degrees when out of reach
        double speedSquared = PROJECTILE_SPEED * PROJECTILE_SPEED;
        // Worked example on flat ground at 10 blocks: 3.8416 - 0.06*(0.06*100 + 0) = 3.4816. Its
        // root is about 1.866, giving a tangent of (1.96 - 1.866)/0.6, about 0.157.
        double discriminant =
                speedSquared * speedSquared
                        - PROJECTILE_GRAVITY * (
                        PROJECTILE_GRAVITY * aimHorizontalDistance * aimHorizontalDistance
                                + 2.0 * offset.f_82480_ * speedSquared
                );

        // A negative discriminant means the target is out of reach at this speed, so a tangent of
        // 1 (45 degrees) is used.
        double tangent = discriminant >= 0.0
                ? (speedSquared - Math.sqrt(discriminant)) / (PROJECTILE_GRAVITY * aimHorizontalDistance)
                : 1.0;

        // The horizontal part is a unit vector and the Y part is the tangent, so rise over run
        // equals the solved slope.
        vomit.m_6686_(
                offset.f_82479_ / aimHorizontalDistance,
                tangent,
                offset.f_82481_ / aimHorizontalDistance,
                PROJECTILE_SPEED,
                PROJECTILE_INACCURACY
        );

        this.mob.m_9236_().m_7967_(vomit);

        // Pitch is randomised between 0.7 and 1.0.
        this.mob.m_5496_(ModSounds.REGURGITATOR_SHOOT.get(), 1.5F, 0.7F + this.mob.m_217043_().m_188501_() * 0.3F);
    }

    /**
     * Snaps body, head and view rotation to the target's eyes on the firing tick instead of
     * waiting for gradual turning.
     */
    private void faceTargetImmediately(LivingEntity target) {
        Vec3 direction = target.m_146892_().m_82546_(this.mob.m_146892_());
        double horizontal = Math.sqrt(direction.f_82479_ * direction.f_82479_
                + direction.f_82481_ * direction.f_82481_);

        // Example: a target straight along +Z gives atan2(1,0) = 90, so yaw is 0. Pitch is
        // negative when the target's eyes are higher.
        float yaw = (float)(Math.atan2(direction.f_82481_, direction.f_82479_)
                * (180.0 / Math.PI)) - 90.0F;
        float pitch = (float)(-(Math.atan2(direction.f_82480_, horizontal) * (180.0 / Math.PI)));

        this.mob.m_146922_(yaw);
        this.mob.m_146926_(pitch);
        this.mob.f_20883_ = yaw;
        this.mob.f_20885_ = yaw;
        // Maximum turn limits of 360 let the look control also reach the target in one step.
        this.mob.m_21563_().m_24960_(target, 360.0F, 360.0F);
    }

    private static double horizontalDistance(Vec3 vector) {
        return Math.sqrt(vector.f_82479_ * vector.f_82479_ + vector.f_82481_ * vector.f_82481_);
    }
}
