// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.ai.targeting.TargetingConditions (SRG names), for the brivibex mod.
// Tests whether a mob may pick a living entity as target: alive, not a spectator, a selector,
// canAttack for combat, a range and (unless ignored) the mob's line of sight.
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

public class TargetingConditions {
    private final boolean isCombat;
    private double range = -1.0;
    private boolean checkLineOfSight = true;
    @Nullable
    private Predicate<LivingEntity> selector;

    private TargetingConditions(boolean isCombat) {
        this.isCombat = isCombat;
    }

    /** forCombat */
    public static TargetingConditions m_148352_() {
        return new TargetingConditions(true);
    }

    /** range */
    public TargetingConditions m_26883_(double range) {
        this.range = range;
        return this;
    }

    /** ignoreLineOfSight */
    public TargetingConditions m_148355_() {
        this.checkLineOfSight = false;
        return this;
    }

    /** selector */
    public TargetingConditions m_26888_(@Nullable Predicate<LivingEntity> selector) {
        this.selector = selector;
        return this;
    }

    /** test */
    public boolean m_26885_(@Nullable LivingEntity tester, LivingEntity target) {
        if (tester == target || !target.m_6084_() || (target instanceof Player p && p.m_5833_())) {
            return false;
        }
        if (this.selector != null && !this.selector.test(target)) {
            return false;
        }
        if (tester != null) {
            if (this.isCombat && !tester.m_6779_(target)) {
                return false;
            }
            // The range here is plain. Vanilla scales it by the target's visibility percent and
            // never lets it drop below 2 blocks.
            if (this.range > 0.0 && tester.m_20280_(target) > this.range * this.range) {
                return false;
            }
            if (this.checkLineOfSight && tester instanceof Mob mob && !mob.m_21574_().m_148306_(target)) {
                return false;
            }
        }
        return true;
    }
}
