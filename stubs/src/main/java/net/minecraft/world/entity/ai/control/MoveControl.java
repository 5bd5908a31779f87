// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.ai.control.MoveControl (SRG names), for the brivibex mod.
// Turns the mob toward a wanted position and sets its forward speed; jumps when the spot is a step up.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    /** A mob's step height; higher wanted spots need a jump. */
    private static final double STEP_HEIGHT = 0.6;
    protected final Mob f_24974_;
    protected double f_24975_;
    protected double f_24976_;
    protected double f_24977_;
    protected double f_24978_;
    protected Operation f_24981_ = Operation.WAIT;

    public MoveControl(Mob mob) {
        this.f_24974_ = mob;
    }

    /** setWantedPosition */
    public void m_6849_(double x, double y, double z, double speed) {
        this.f_24975_ = x;
        this.f_24976_ = y;
        this.f_24977_ = z;
        this.f_24978_ = speed;
        if (this.f_24981_ != Operation.JUMPING) {
            this.f_24981_ = Operation.MOVE_TO;
        }
    }

    /** tick: a wanted position lasts one tick, so callers set it every tick they want movement. */
    public void m_8126_() {
        Mob mob = this.f_24974_;
        if (this.f_24981_ == Operation.MOVE_TO) {
            this.f_24981_ = Operation.WAIT;
            double dx = this.f_24975_ - mob.m_20185_();
            double dy = this.f_24976_ - mob.m_20186_();
            double dz = this.f_24977_ - mob.m_20189_();
            if (dx * dx + dy * dy + dz * dz < 2.5E-7) {
                mob.m_21564_(0.0F);
                return;
            }
            float yaw = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
            mob.m_146922_(this.m_24991_(mob.m_146908_(), yaw, 90.0F));
            mob.m_7910_((float) (this.f_24978_ * this.attribute(Attributes.f_22279_)));
            // The step is fixed at 0.6 and the block underfoot is not tested; vanilla uses the
            // mob's step height and also jumps onto raised block shapes.
            if (dy > STEP_HEIGHT && dx * dx + dz * dz < Math.max(1.0F, mob.m_20205_())) {
                mob.m_21569_().m_24901_();
                this.f_24981_ = Operation.JUMPING;
            }
        } else if (this.f_24981_ == Operation.JUMPING) {
            mob.m_7910_((float) (this.f_24978_ * this.attribute(Attributes.f_22279_)));
            if (mob.m_20096_()) {
                this.f_24981_ = Operation.WAIT;
            }
        } else {
            mob.m_21564_(0.0F);
        }
    }

    protected double attribute(Attribute attribute) {
        AttributeInstance instance = this.f_24974_.m_21051_(attribute);
        // Gives 0 for a missing attribute; vanilla getAttributeValue throws.
        return instance == null ? 0.0 : instance.m_22135_();
    }

    /** rotlerp: turn from one yaw toward another by at most maxStep degrees. */
    protected float m_24991_(float from, float to, float maxStep) {
        float diff = wrapDegrees(to - from);
        diff = Math.max(-maxStep, Math.min(maxStep, diff));
        return wrapDegrees(from + diff);
    }

    static float wrapDegrees(float degrees) {
        float d = degrees % 360.0F;
        if (d >= 180.0F) {
            d -= 360.0F;
        }
        if (d < -180.0F) {
            d += 360.0F;
        }
        return d;
    }

    protected enum Operation {
        WAIT, MOVE_TO, STRAFE, JUMPING
    }
}
