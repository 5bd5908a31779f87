// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.ai.control.LookControl (SRG names), for the brivibex mod.
// Turns the head (yaw, limited per tick) and pitch toward a wanted point for a couple of ticks,
// otherwise back toward the body; the head stays within 75 degrees of the body while moving.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    // Mob's default head turn speed and pitch limit.
    private static final float HEAD_ROT_SPEED = 10.0F;
    private static final float MAX_HEAD_X_ROT = 40.0F;
    protected final Mob f_24937_;
    protected float f_24938_;
    protected float f_24939_;
    protected int f_186068_;
    protected double f_24941_;
    protected double f_24942_;
    protected double f_24943_;

    public LookControl(Mob mob) {
        this.f_24937_ = mob;
    }

    /** setLookAt(x, y, z) with the mob's default turn limits */
    public void m_24946_(double x, double y, double z) {
        // Fixed 10 and 40; vanilla asks the mob's head turn speed and max head pitch, which
        // subclasses may override.
        this.m_24950_(x, y, z, HEAD_ROT_SPEED, MAX_HEAD_X_ROT);
    }

    /** setLookAt(entity, yMax, xMax): looks at a living target's eyes, otherwise its middle. */
    public void m_24960_(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        double y = entity instanceof LivingEntity ? entity.m_20188_()
                : (entity.m_20191_().f_82289_ + entity.m_20191_().f_82292_) / 2.0;
        this.m_24950_(entity.m_20185_(), y, entity.m_20189_(), yMaxRotSpeed, xMaxRotAngle);
    }

    public void m_24950_(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
        this.f_24941_ = x;
        this.f_24942_ = y;
        this.f_24943_ = z;
        this.f_24938_ = yMaxRotSpeed;
        this.f_24939_ = xMaxRotAngle;
        this.f_186068_ = 2;
    }

    /** tick */
    public void m_8128_() {
        Mob mob = this.f_24937_;
        mob.m_146926_(0.0F);
        if (this.f_186068_ > 0) {
            this.f_186068_--;
            double dx = this.f_24941_ - mob.m_20185_();
            double dy = this.f_24942_ - mob.m_20188_();
            double dz = this.f_24943_ - mob.m_20189_();
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            if (Math.abs(dz) > 1.0E-5 || Math.abs(dx) > 1.0E-5) {
                float yaw = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
                mob.f_20885_ = rotateTowards(mob.f_20885_, yaw, this.f_24938_);
            }
            if (Math.abs(dy) > 1.0E-5 || horizontal > 1.0E-5) {
                float pitch = (float) (-(Math.atan2(dy, horizontal) * 180.0 / Math.PI));
                mob.m_146926_(rotateTowards(mob.m_146909_(), pitch, this.f_24939_));
            }
        } else {
            mob.f_20885_ = rotateTowards(mob.f_20885_, mob.f_20883_, 10.0F);
        }
        if (!mob.m_21573_().m_26571_()) {
            float off = MoveControl.wrapDegrees(mob.f_20885_ - mob.f_20883_);
            // Fixed 75; vanilla uses the mob's max head yaw, which subclasses may override.
            if (Math.abs(off) > 75.0F) {
                mob.f_20885_ = mob.f_20883_ + Math.signum(off) * 75.0F;
            }
        }
    }

    protected float rotateTowards(float from, float to, float maxStep) {
        float diff = MoveControl.wrapDegrees(to - from);
        return from + Math.max(-maxStep, Math.min(maxStep, diff));
    }
}
