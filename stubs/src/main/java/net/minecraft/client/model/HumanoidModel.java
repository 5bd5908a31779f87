// Stand-in of Minecraft 1.20.1 net.minecraft.client.model.HumanoidModel (SRG names), for the brivibex mod.
// Player-shaped model: head/hat/body/arms/legs with Minecraft's walk swing, head look, crouch, riding and idle arm bob.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends AgeableListModel<T> implements ArmedModel {
    private static final float PI = (float) Math.PI;
    public final ModelPart f_102808_;
    public final ModelPart f_102809_;
    public final ModelPart f_102810_;
    public final ModelPart f_102811_;
    public final ModelPart f_102812_;
    public final ModelPart f_102813_;
    public final ModelPart f_102814_;

    public HumanoidModel(ModelPart root) {
        super(RenderType::m_110458_, true, 16.0F, 0.0F, 2.0F, 2.0F, 24.0F);
        this.f_102808_ = root.m_171324_("head");
        this.f_102809_ = root.m_171324_("hat");
        this.f_102810_ = root.m_171324_("body");
        this.f_102811_ = root.m_171324_("right_arm");
        this.f_102812_ = root.m_171324_("left_arm");
        this.f_102813_ = root.m_171324_("right_leg");
        this.f_102814_ = root.m_171324_("left_leg");
    }

    public static MeshDefinition m_170681_(CubeDeformation grow, float yOffset) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, grow), PartPose.m_171419_(0.0F, yOffset, 0.0F));
        root.m_171599_("hat", CubeListBuilder.m_171558_().m_171514_(32, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, grow.m_171469_(0.5F)), PartPose.m_171419_(0.0F, yOffset, 0.0F));
        root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, grow), PartPose.m_171419_(0.0F, yOffset, 0.0F));
        root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, grow), PartPose.m_171419_(-5.0F, 2.0F + yOffset, 0.0F));
        root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171480_().m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, grow), PartPose.m_171419_(5.0F, 2.0F + yOffset, 0.0F));
        root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, grow), PartPose.m_171419_(-1.9F, 12.0F + yOffset, 0.0F));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171480_().m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, grow), PartPose.m_171419_(1.9F, 12.0F + yOffset, 0.0F));
        return mesh;
    }

    @Override
    protected Iterable<ModelPart> m_5607_() {
        return List.of(f_102808_);
    }

    @Override
    protected Iterable<ModelPart> m_5608_() {
        return List.of(f_102810_, f_102811_, f_102812_, f_102813_, f_102814_, f_102809_);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Unlike Minecraft's humanoid model, this sets no held-item arm poses such as bow,
        // crossbow, shield or spyglass, no attack swing, and no swimming or elytra-gliding head
        // and arm changes; both arms are always bobbed, whereas Minecraft skips the bob on an arm
        // holding a spyglass.
        f_102808_.f_104204_ = netHeadYaw * (PI / 180F);
        f_102808_.f_104203_ = headPitch * (PI / 180F);
        f_102810_.f_104204_ = 0.0F;
        f_102811_.f_104202_ = 0.0F;
        f_102811_.f_104200_ = -5.0F;
        f_102812_.f_104202_ = 0.0F;
        f_102812_.f_104200_ = 5.0F;
        f_102811_.f_104203_ = Mth.m_14089_(limbSwing * 0.6662F + PI) * 2.0F * limbSwingAmount * 0.5F;
        f_102812_.f_104203_ = Mth.m_14089_(limbSwing * 0.6662F) * 2.0F * limbSwingAmount * 0.5F;
        f_102811_.f_104204_ = f_102812_.f_104204_ = 0.0F;
        f_102811_.f_104205_ = f_102812_.f_104205_ = 0.0F;
        f_102813_.f_104203_ = Mth.m_14089_(limbSwing * 0.6662F) * 1.4F * limbSwingAmount;
        f_102814_.f_104203_ = Mth.m_14089_(limbSwing * 0.6662F + PI) * 1.4F * limbSwingAmount;
        f_102813_.f_104204_ = f_102814_.f_104204_ = 0.0F;
        f_102813_.f_104205_ = f_102814_.f_104205_ = 0.0F;
        if (f_102609_) {
            f_102811_.f_104203_ += -PI / 5F;
            f_102812_.f_104203_ += -PI / 5F;
            f_102813_.f_104203_ = f_102814_.f_104203_ = -1.4137167F;
            f_102813_.f_104204_ = PI / 10F;
            f_102814_.f_104204_ = -PI / 10F;
            f_102813_.f_104205_ = 0.07853982F;
            f_102814_.f_104205_ = -0.07853982F;
        }
        boolean crouching = entity.m_6047_();
        f_102810_.f_104203_ = crouching ? 0.5F : 0.0F;
        if (crouching) {
            f_102811_.f_104203_ += 0.4F;
            f_102812_.f_104203_ += 0.4F;
        }
        f_102813_.f_104202_ = f_102814_.f_104202_ = crouching ? 4.0F : 0.1F;
        f_102813_.f_104201_ = f_102814_.f_104201_ = crouching ? 12.2F : 12.0F;
        f_102808_.f_104201_ = crouching ? 4.2F : 0.0F;
        f_102810_.f_104201_ = crouching ? 3.2F : 0.0F;
        f_102811_.f_104201_ = f_102812_.f_104201_ = crouching ? 5.2F : 2.0F;
        // Idle arm bob, as AnimationUtils.bobModelPart.
        bob(f_102811_, ageInTicks, 1.0F);
        bob(f_102812_, ageInTicks, -1.0F);
        f_102809_.m_104315_(f_102808_);
    }

    private static void bob(ModelPart arm, float ageInTicks, float sign) {
        arm.f_104205_ += sign * (Mth.m_14089_(ageInTicks * 0.09F) * 0.05F + 0.05F);
        arm.f_104203_ += sign * Mth.m_14031_(ageInTicks * 0.067F) * 0.05F;
    }

    @Override
    public void m_6002_(HumanoidArm arm, PoseStack poseStack) {
        (arm == HumanoidArm.LEFT ? f_102812_ : f_102811_).m_104299_(poseStack);
    }
}
