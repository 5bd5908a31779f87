// Stand-in of Minecraft 1.20.1 net.minecraft.client.model.BeeModel (SRG names), for the brivibex mod.
// The vanilla bee geometry; wings flap and legs tuck while airborne.
package net.minecraft.client.model;

import java.util.List;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.animal.Bee;

public class BeeModel<T extends Bee> extends AgeableListModel<T> {
    private final ModelPart bone, rightWing, leftWing, frontLeg, midLeg, backLeg;

    public BeeModel(ModelPart root) {
        super(false, 24.0F, 0.0F);
        this.bone = root.m_171324_("bone");
        this.rightWing = bone.m_171324_("right_wing");
        this.leftWing = bone.m_171324_("left_wing");
        this.frontLeg = bone.m_171324_("front_legs");
        this.midLeg = bone.m_171324_("middle_legs");
        this.backLeg = bone.m_171324_("back_legs");
    }

    public static LayerDefinition m_170439_() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition bone = mesh.m_171576_().m_171599_("bone", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 19.0F, 0.0F));
        PartDefinition body = bone.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-3.5F, -4.0F, -5.0F, 7.0F, 7.0F, 10.0F), PartPose.f_171404_);
        body.m_171599_("stinger", CubeListBuilder.m_171558_().m_171514_(26, 7).m_171481_(0.0F, -1.0F, 5.0F, 0.0F, 1.0F, 2.0F), PartPose.f_171404_);
        body.m_171599_("left_antenna", CubeListBuilder.m_171558_().m_171514_(2, 0).m_171481_(1.5F, -2.0F, -3.0F, 1.0F, 2.0F, 3.0F), PartPose.m_171419_(0.0F, -2.0F, -5.0F));
        body.m_171599_("right_antenna", CubeListBuilder.m_171558_().m_171514_(2, 3).m_171481_(-2.5F, -2.0F, -3.0F, 1.0F, 2.0F, 3.0F), PartPose.m_171419_(0.0F, -2.0F, -5.0F));
        CubeDeformation wing = new CubeDeformation(0.001F);
        bone.m_171599_("right_wing", CubeListBuilder.m_171558_().m_171514_(0, 18).m_171488_(-9.0F, 0.0F, 0.0F, 9.0F, 0.0F, 6.0F, wing), PartPose.m_171423_(-1.5F, -4.0F, -3.0F, 0.0F, -0.2618F, 0.0F));
        bone.m_171599_("left_wing", CubeListBuilder.m_171558_().m_171514_(0, 18).m_171480_().m_171488_(0.0F, 0.0F, 0.0F, 9.0F, 0.0F, 6.0F, wing), PartPose.m_171423_(1.5F, -4.0F, -3.0F, 0.0F, 0.2618F, 0.0F));
        bone.m_171599_("front_legs", CubeListBuilder.m_171558_().m_171514_(26, 1).m_171481_(-5.0F, 0.0F, 0.0F, 7.0F, 2.0F, 0.0F), PartPose.m_171419_(1.5F, 3.0F, -2.0F));
        bone.m_171599_("middle_legs", CubeListBuilder.m_171558_().m_171514_(26, 3).m_171481_(-5.0F, 0.0F, 0.0F, 7.0F, 2.0F, 0.0F), PartPose.m_171419_(1.5F, 3.0F, 0.0F));
        bone.m_171599_("back_legs", CubeListBuilder.m_171558_().m_171514_(26, 5).m_171481_(-5.0F, 0.0F, 0.0F, 7.0F, 2.0F, 0.0F), PartPose.m_171419_(1.5F, 3.0F, 2.0F));
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Unlike Minecraft's bee model, this sets only the grounded or flying wing and leg angles:
        // a calm bee gets no body bob or antenna sway, no roll tilt is applied, and the stinger is
        // never hidden after the bee has stung.
        boolean resting = entity.m_20096_() && entity.m_20184_().m_82556_() < 1.0E-7D;
        if (resting) {
            rightWing.f_104204_ = -0.2618F;
            rightWing.f_104205_ = 0.0F;
            leftWing.f_104204_ = 0.2618F;
            leftWing.f_104205_ = 0.0F;
            frontLeg.f_104203_ = midLeg.f_104203_ = backLeg.f_104203_ = 0.0F;
        } else {
            float flap = ageInTicks * 120.32113F * ((float) Math.PI / 180F);
            rightWing.f_104204_ = 0.0F;
            rightWing.f_104205_ = Mth.m_14089_(flap) * (float) Math.PI * 0.15F;
            leftWing.f_104204_ = 0.0F;
            leftWing.f_104205_ = -rightWing.f_104205_;
            frontLeg.f_104203_ = midLeg.f_104203_ = backLeg.f_104203_ = (float) Math.PI / 4F;
        }
    }

    @Override
    protected Iterable<ModelPart> m_5607_() {
        return List.of();
    }

    @Override
    protected Iterable<ModelPart> m_5608_() {
        return List.of(bone);
    }
}
