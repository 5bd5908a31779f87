// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.projectile.ThrowableProjectile (SRG names), for the brivibex mod.
// Each tick: finds the first block (clip) or entity box along this tick's motion and calls onHit,
// then moves by the motion, applies drag (0.99, 0.8 in water) and gravity.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Moves a thrown projectile each tick and hits the first block or entity on its path. Forge's
 * projectile impact event is never posted, so every hit reaches onHit, while in Minecraft a
 * cancelled event skips it.
 */
public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_213877_()) {
            return;
        }
        Vec3 motion = this.m_20184_();
        HitResult hit = this.findHit(motion);
        if (hit.m_6662_() != HitResult.Type.MISS) {
            this.m_6532_(hit);
        }
        if (this.m_213877_()) {
            return;
        }
        this.updateRotation(motion);
        float drag = this.m_20069_() ? 0.8F : 0.99F;
        Vec3 next = motion.m_82490_(drag);
        if (!this.m_20068_()) {
            next = next.m_82520_(0.0, -this.m_7139_(), 0.0);
        }
        this.m_20256_(next);
        this.m_6034_(this.m_20185_() + motion.f_82479_, this.m_20186_() + motion.f_82480_, this.m_20189_() + motion.f_82481_);
    }

    /** getGravity */
    protected float m_7139_() {
        return 0.03F;
    }

    private HitResult findHit(Vec3 motion) {
        Vec3 from = this.m_20182_();
        Vec3 to = from.m_82549_(motion);
        HitResult hit = this.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.m_6662_() != HitResult.Type.MISS) {
            to = hit.m_82450_();
        }
        AABB sweep = this.m_20191_().m_82400_(Math.sqrt(motion.m_82556_()) + 1.0);
        Entity nearest = null;
        double nearestDist = Double.MAX_VALUE;
        for (Entity candidate : this.m_9236_().m_6443_(Entity.class, sweep, this::m_5603_)) {
            double dist = segmentEntry(candidate.m_20191_().m_82400_(0.3), from, to);
            if (dist < nearestDist) {
                nearestDist = dist;
                nearest = candidate;
            }
        }
        return nearest == null ? hit : new EntityHitResult(nearest, from.m_82549_(to.m_82546_(from).m_82490_(nearestDist)));
    }

    /** Fraction (0..1) along from->to where the segment enters the box, or MAX_VALUE if it misses (slab test). */
    private static double segmentEntry(AABB box, Vec3 from, Vec3 to) {
        double[] min = {box.f_82288_, box.f_82289_, box.f_82290_};
        double[] max = {box.f_82291_, box.f_82292_, box.f_82293_};
        double[] start = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] delta = {to.f_82479_ - from.f_82479_, to.f_82480_ - from.f_82480_, to.f_82481_ - from.f_82481_};
        double enter = 0.0;
        double exit = 1.0;
        for (int axis = 0; axis < 3; axis++) {
            if (Math.abs(delta[axis]) < 1.0E-9) {
                if (start[axis] < min[axis] || start[axis] > max[axis]) {
                    return Double.MAX_VALUE;
                }
                continue;
            }
            double t1 = (min[axis] - start[axis]) / delta[axis];
            double t2 = (max[axis] - start[axis]) / delta[axis];
            enter = Math.max(enter, Math.min(t1, t2));
            exit = Math.min(exit, Math.max(t1, t2));
        }
        return enter <= exit ? enter : Double.MAX_VALUE;
    }
}
