// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.ai.control.SmoothSwimmingMoveControl (SRG names), for the brivibex mod.
// Swimming steering: limited yaw/pitch turns toward the wanted spot, speed scaled in and out of water.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class SmoothSwimmingMoveControl extends MoveControl {
    private final int maxTurnX;
    private final int maxTurnY;
    private final float inWaterSpeedModifier;
    private final float outsideWaterSpeedModifier;
    private final boolean applyGravity;

    public SmoothSwimmingMoveControl(Mob mob, int maxTurnX, int maxTurnY, float inWaterSpeedModifier,
                                     float outsideWaterSpeedModifier, boolean applyGravity) {
        super(mob);
        this.maxTurnX = maxTurnX;
        this.maxTurnY = maxTurnY;
        this.inWaterSpeedModifier = inWaterSpeedModifier;
        this.outsideWaterSpeedModifier = outsideWaterSpeedModifier;
        this.applyGravity = applyGravity;
    }

    @Override
    public void m_8126_() {
        Mob mob = this.f_24974_;
        if (this.applyGravity && mob.m_20069_()) {
            // Slight lift that offsets the sinking a swimmer has in water.
            mob.m_20256_(mob.m_20184_().m_82520_(0.0, 0.005, 0.0));
        }
        if (this.f_24981_ != Operation.MOVE_TO || mob.m_21573_().m_26571_()) {
            mob.m_7910_(0.0F);
            mob.f_20900_ = 0.0F;
            mob.f_20901_ = 0.0F;
            mob.m_21564_(0.0F);
            return;
        }
        double dx = this.f_24975_ - mob.m_20185_();
        double dy = this.f_24976_ - mob.m_20186_();
        double dz = this.f_24977_ - mob.m_20189_();
        if (dx * dx + dy * dy + dz * dz < 2.5E-7) {
            mob.m_21564_(0.0F);
            return;
        }
        float yaw = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
        mob.m_146922_(this.m_24991_(mob.m_146908_(), yaw, this.maxTurnY));
        mob.f_20883_ = mob.m_146908_();
        mob.f_20885_ = mob.m_146908_();
        float speed = (float) (this.f_24978_ * this.attribute(Attributes.f_22279_));
        if (mob.m_20069_()) {
            mob.m_7910_(speed * this.inWaterSpeedModifier);
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            if (Math.abs(dy) > 1.0E-5 || horizontal > 1.0E-5) {
                float pitch = wrapDegrees((float) (-(Math.atan2(dy, horizontal) * 180.0 / Math.PI)));
                pitch = Math.max(-this.maxTurnX, Math.min(this.maxTurnX, pitch));
                mob.m_146926_(this.m_24991_(mob.m_146909_(), pitch, 5.0F));
            }
            float pitchRad = mob.m_146909_() * ((float) Math.PI / 180.0F);
            mob.m_21564_((float) Math.cos(pitchRad) * speed);
            mob.f_20901_ = (float) -Math.sin(pitchRad) * speed;
        } else {
            // Out of water it slows down while turning hard.
            float off = Math.abs(wrapDegrees(mob.m_146908_() - yaw));
            float turnFactor = 1.0F - Math.max(0.0F, Math.min(1.0F, (off - 10.0F) / 50.0F));
            mob.m_7910_(speed * this.outsideWaterSpeedModifier * turnFactor);
        }
    }
}
