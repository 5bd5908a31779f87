// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.ai.control.FlyingMoveControl (SRG names), for the brivibex mod.
// Steers in 3D: yaw and pitch toward the wanted spot, forward speed from FLYING_SPEED, vertical speed up or down.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Steers toward a wanted spot for one tick with gravity off, restoring gravity later unless
 * hovering; a mob lacking the speed attribute gets speed 0 here, where vanilla throws.
 */
public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
    }

    @Override
    public void m_8126_() {
        Mob mob = this.f_24974_;
        if (this.f_24981_ == Operation.MOVE_TO) {
            this.f_24981_ = Operation.WAIT;
            mob.m_20242_(true);
            double dx = this.f_24975_ - mob.m_20185_();
            double dy = this.f_24976_ - mob.m_20186_();
            double dz = this.f_24977_ - mob.m_20189_();
            if (dx * dx + dy * dy + dz * dz < 2.5E-7) {
                mob.f_20901_ = 0.0F;
                mob.m_21564_(0.0F);
                return;
            }
            float yaw = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
            mob.m_146922_(this.m_24991_(mob.m_146908_(), yaw, 90.0F));
            float speed = (float) (this.f_24978_
                    * this.attribute(mob.m_20096_() ? Attributes.f_22279_ : Attributes.f_22280_));
            mob.m_7910_(speed);
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            if (Math.abs(dy) > 1.0E-5 || horizontal > 1.0E-5) {
                float pitch = (float) (-(Math.atan2(dy, horizontal) * 180.0 / Math.PI));
                mob.m_146926_(this.m_24991_(mob.m_146909_(), pitch, this.maxTurn));
                mob.f_20901_ = dy > 0.0 ? speed : -speed;
            }
        } else {
            if (!this.hoversInPlace) {
                mob.m_20242_(false);
            }
            mob.f_20901_ = 0.0F;
            mob.m_21564_(0.0F);
        }
    }
}
