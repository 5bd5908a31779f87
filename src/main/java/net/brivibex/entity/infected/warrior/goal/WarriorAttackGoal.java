/*
 * Chases the current target and strikes it at most once every 40 ticks while within reach, running
 * for as long as the target is non-null and m_6084_ is true. It claims MOVE and LOOK, so it yields
 * to WarriorBreakBlockGoal, which WarriorEntity ranks above it.
 */
package net.brivibex.entity.infected.warrior.goal;

import java.util.EnumSet;

import net.brivibex.entity.infected.warrior.WarriorEntity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

public class WarriorAttackGoal extends Goal {

    private static final int ATTACK_INTERVAL = 40;

    private final WarriorEntity warrior;
    private int attackCooldown;

    public WarriorAttackGoal(WarriorEntity warrior) {
        this.warrior = warrior;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return this.validTarget();
    }

    @Override
    public boolean m_8045_() {
        return this.validTarget();
    }

    @Override
    public void m_8056_() {
        // Reset to zero on start, so the first swing lands on the first tick the target is in
        // reach.
        this.attackCooldown = 0;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.warrior.m_5448_();
        if (target == null) {
            return;
        }

        this.warrior.m_21563_().m_24960_(target, 30.0F, 30.0F);

        // Counts down before the reach test, so the cooldown keeps running even while the warrior
        // is still closing in.
        if (this.attackCooldown > 0) {
            this.attackCooldown--;
        }

        // Worked example: with m_20205_ at 0.6 for both, reach is 0.6 * 0.6 * 2 + 0.6 = 1.32,
        // compared against m_20280_.
        double reachSq = this.warrior.m_20205_() * this.warrior.m_20205_() * 2.0 + target.m_20205_();
        if (this.warrior.m_20280_(target) <= reachSq) {
            // In reach, m_26573_ is called so the warrior stops advancing; out of reach, m_5624_
            // keeps pursuing at speed 1.0.
            this.warrior.m_21573_().m_26573_();
            if (this.attackCooldown == 0) {
                this.warrior.m_7327_(target);
                this.attackCooldown = ATTACK_INTERVAL;
            }
        } else {
            this.warrior.m_21573_().m_5624_(target, 1.0);
        }
    }

    private boolean validTarget() {
        LivingEntity target = this.warrior.m_5448_();
        return target != null && target.m_6084_();
    }
}
