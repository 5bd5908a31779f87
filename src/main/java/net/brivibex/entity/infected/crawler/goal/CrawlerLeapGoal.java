/*
 * Decides when a crawler jumps at its target and launches it. m_8036_ allows a leap only when all
 * of these hold: the target is non-null and passes m_6084_; canLeap is true; m_20096_ is true; the
 * crawler is neither climbing nor ceiling-attached; the target is 3 to 8 blocks away; and
 * m_148306_ accepts it. m_8056_ sets the velocity once and resets the leap cooldown. m_8045_ keeps
 * the goal running while m_20096_ is false, for at most 30 checks, and m_8041_ clears the counter.
 */
package net.brivibex.entity.infected.crawler.goal;

import java.util.EnumSet;

import net.brivibex.entity.infected.crawler.CrawlerEntity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class CrawlerLeapGoal extends Goal {
    /**
     * Both bounds are squared so they compare directly with m_20280_ without a square root: 9 and
     * 64 mean 3 and 8 blocks.
     */
    private static final double MIN_RANGE_SQR = 9.0D;
    private static final double MAX_RANGE_SQR = 64.0D;

    private final CrawlerEntity crawler;
    private int airborneTicks;

    public CrawlerLeapGoal(CrawlerEntity crawler) {
        this.crawler = crawler;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.JUMP));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.crawler.m_5448_();
        if (target == null || !target.m_6084_()) {
            return false;
        }
        if (!this.crawler.canLeap()) {
            return false;
        }
        if (!this.crawler.m_20096_()) {
            return false;
        }
        if (this.crawler.isClimbing() || this.crawler.isCeilingAttached()) {
            return false;
        }
        double distanceSqr = this.crawler.m_20280_(target);
        if (distanceSqr < MIN_RANGE_SQR || distanceSqr > MAX_RANGE_SQR) {
            return false;
        }
        return this.crawler.m_21574_().m_148306_(target);
    }

    @Override
    public boolean m_8045_() {
        // The post-increment compares before counting, so the goal survives 30 airborne checks
        // (airborneTicks 0 to 29) and stops on the 31st, or sooner once m_20096_ turns true.
        return !this.crawler.m_20096_() && this.airborneTicks++ < 30;
    }

    @Override
    public void m_8056_() {
        LivingEntity target = this.crawler.m_5448_();
        if (target == null) {
            return;
        }
        this.crawler.m_21573_().m_26573_();
        Vec3 direction = target.m_20182_().m_82546_(this.crawler.m_20182_());
        // The y part is dropped before normalising and the result is scaled to 0.9, so horizontal
        // speed is the same for a target 3 or 8 blocks away.
        Vec3 horizontal = new Vec3(direction.f_82479_, 0.0D, direction.f_82481_).m_82541_().m_82490_(0.9D);
        // The vertical speed grows with the height difference and is clamped to 0.42–0.62. A
        // target 2 blocks higher gives 0.42 + 0.16 = 0.58, one 5 higher gives 0.82, capped at
        // 0.62, and any lower target stays at 0.42.
        double vertical = Math.max(0.42D, Math.min(0.62D, 0.42D + direction.f_82480_ * 0.08D));
        this.crawler.m_20334_(horizontal.f_82479_, vertical, horizontal.f_82481_);
        this.crawler.f_19812_ = true;
        // The cooldown is reset at launch, so canLeap is consulted against a fresh cooldown before
        // the next leap.
        this.crawler.resetLeapCooldown();
        this.airborneTicks = 0;
    }

    @Override
    public void m_8041_() {
        this.airborneTicks = 0;
    }
}
