/*
 * Look goal that turns toward a player target for 30 tick calls, then fires one web projectile
 * aimed ahead of the target and raised for distance. It runs while isWebReady holds and the target
 * is a living player that passes the m_7500_ and m_5833_ checks, has no tethering, is 8 to 30
 * blocks away and passes m_148306_. After a shot, fired makes the continue check fail.
 * onWebLaunched and the sound follow only if the world accepts the projectile.
 */
package net.brivibex.entity.infected.weaver.goal;

import java.util.EnumSet;

import net.brivibex.core.ModSounds;
import net.brivibex.entity.infected.weaver.WeaverEntity;
import net.brivibex.entity.infected.weaver.WeaverWebProjectile;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class WeaverWebAttackGoal extends Goal {
    private final WeaverEntity weaver;
    private static final double MIN_SHOOT_DIST_SQ = 64.0;   // 8m
    private static final double MAX_SHOOT_DIST_SQ = 900.0;  // 30m
    private int aimTicks = 0;
    private boolean fired;
    private static final int AIM_DURATION = 30;

    public WeaverWebAttackGoal(WeaverEntity weaver) {
        this.weaver = weaver;
        this.m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (!weaver.isWebReady()) return false;
        LivingEntity target = weaver.m_5448_();
        if (!isValidWebTarget(target)) return false;
        return weaver.m_21574_().m_148306_(target);
    }

    @Override
    public boolean m_8045_() {
        // fired ends the goal right after a shot, without waiting for isWebReady to turn false.
        if (!weaver.isWebReady() || fired) return false;
        LivingEntity target = weaver.m_5448_();
        return isValidWebTarget(target) && weaver.m_21574_().m_148306_(target);
    }

    private boolean isValidWebTarget(LivingEntity target) {
        if (!(target instanceof Player player) || !target.m_6084_()) return false;
        if (player.m_7500_() || player.m_5833_()) return false;
        // A player for whom findTethering returns anything is not a target.
        if (WeaverEntity.findTethering(player) != null) return false;
        double distSq = weaver.m_20280_(target);
        // Inclusive band of 64 to 900 squared. A player 5 blocks away (25) is too close; one 20
        // blocks away (400) qualifies.
        return distSq >= MIN_SHOOT_DIST_SQ && distSq <= MAX_SHOOT_DIST_SQ;
    }

    /**
     * Resetting both fields on each start means a new run aims from zero and can fire again.
     */
    @Override
    public void m_8056_() {
        aimTicks = 0;
        fired = false;
    }

    @Override
    public void m_8041_() {
        this.aimTicks = 0;
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = weaver.m_5448_();
        if (target == null) return;
        weaver.m_21563_().m_24960_(target, 30.0f, 30.0f);
        aimTicks++;
        // aimTicks starts at 0, so the shot happens on the 30th call.
        if (aimTicks >= AIM_DURATION) {
            shootWeb(target);
            fired = true;
        }
    }

    private void shootWeb(LivingEntity target) {
        WeaverWebProjectile web = new WeaverWebProjectile(weaver.m_9236_(), weaver);
        Vec3 origin = web.m_20182_();
        Vec3 targetPos = target.m_146892_();
        // Lead the target horizontally based on its current motion
        double distance = targetPos.m_82554_(origin);
        // Lead time is distance / 1.5 ticks, capped at 10. At 9 blocks that is 6 ticks; from 15
        // blocks on it stays at 10.
        double predictionTicks = Math.min(10.0, distance / 1.5);
        Vec3 motion = target.m_20184_();
        // Only x and z are led, scaled by 0.6. A target 9 blocks away moving 0.2 per tick on x is
        // led by 0.2 × 6 × 0.6 = 0.72 blocks.
        targetPos = targetPos.m_82520_(
                motion.f_82479_ * predictionTicks * 0.60,
                0.0,
                motion.f_82481_ * predictionTicks * 0.60
        );

        Vec3 direction = targetPos.m_82546_(origin);
        double horizontalDistance = Math.sqrt(direction.f_82479_ * direction.f_82479_
                + direction.f_82481_ * direction.f_82481_);
        // Adds 0.014 of the horizontal distance to the vertical component. At 20 blocks
        // horizontal, the aim rises by 0.28.
        web.m_6686_(direction.f_82479_, direction.f_82480_ + horizontalDistance * 0.014,
                direction.f_82481_, 1.5f, 0.75f);

        // The cooldown hook and the sound run only when m_7967_ returns true, so neither runs for
        // a rejected spawn.
        if (weaver.m_9236_().m_7967_(web)) {
            weaver.onWebLaunched();
            // m_188501_ gives a value from 0 up to 1, so the pitch ranges from 0.92 up to 1.08.
            weaver.m_5496_(ModSounds.WEAVER_SHOOT.get(), 1.5f,
                    0.92f + weaver.m_217043_().m_188501_() * 0.16f);
        }
    }
}
