/*
 * Drives a flyer's close-range attack. While its target is alive, each tick turns the flyer to
 * look at it, steers it toward a position taken from the target at speed factor 1.2, and strikes
 * once the squared distance is within reach. One cooldown counter paces the strikes and is reset
 * to zero when the goal starts and when it stops, so the first strike of a new chase can land as
 * soon as the flyer is close. The goal claims the MOVE and LOOK flags, so it cannot run alongside
 * other goals that also claim either of them.
 */
package net.brivibex.entity.infected.flyer.goal;

import java.util.EnumSet;

import net.brivibex.core.ModSounds;
import net.brivibex.entity.infected.flyer.FlyerEntity;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Goal for attacking targets.
 */
public class FlyerAttackGoal extends Goal {
    private final FlyerEntity flyer;

    private static final double ATTACK_REACH_SQ = 4.0; // 2 blocks squared
    private static final int ATTACK_INTERVAL = 40; // 2 seconds between attacks
    /**
     * Counts down by one per tick in m_8037_; a strike is allowed only once it is zero or below.
     */
    private int attackCooldown = 0;

    public FlyerAttackGoal(FlyerEntity flyer) {
        this.flyer = flyer;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.flyer.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = this.flyer.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override
    public void m_8056_() {
        this.attackCooldown = 0;
    }

    @Override
    public void m_8041_() {
        this.attackCooldown = 0;
        // Ends the pursuit when the goal stops, so the flyer is not left following the old target.
        this.flyer.m_21573_().m_26573_();
    }

    @Override
    public boolean m_183429_() {
        // Returning true has the tick logic run every game tick, which the one-per-tick countdown
        // relies on for its 40-tick pacing.
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.flyer.m_5448_();
        // Guards against the target dying or being cleared between the continue check and this
        // tick.
        if (target == null || !target.m_6084_()) {
            return;
        }

        // Look at target
        this.flyer.m_21563_().m_24960_(target, 30.0f, 30.0f);

        // Cooldown
        if (this.attackCooldown > 0) {
            this.attackCooldown--;
        }

        // Move toward target
        Vec3 targetPos = target.m_146892_();
        this.flyer.m_21566_().m_6849_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_, 1.2);

        // Attack if close enough
        double distSq = this.flyer.m_20280_(target);
        // Example: at 1.5 blocks the squared distance is 2.25, which is at most 4.0, so a strike
        // fires once the cooldown is 0; at 2.5 blocks it is 6.25 and nothing fires.
        if (distSq <= ATTACK_REACH_SQ && this.attackCooldown <= 0) {
            // Perform melee attack
            this.flyer.m_7327_(target);

            // Play attack sound
            this.flyer.m_5496_(ModSounds.FLYER_ATTACK.get(), 1.0f, 1.0f + this.flyer.m_217043_().m_188501_() * 0.3f);

            // Set to 40 on tick T, the counter reaches 0 on tick T+40, because the decrement runs
            // before this check, so strikes come exactly 40 ticks apart.
            this.attackCooldown = ATTACK_INTERVAL;
        }
    }
}
