/*
 * A model of the weaver built from seven boxes attached directly to the root. The constructor
 * looks each one up by the name createBodyLayer gives it, so the two lists must match. The
 * animation method turns the head with the look angles, swings legs and arms in opposite phase
 * while walking, and sways torso and pelvis slowly. The render method draws every part with the
 * same pose stack and colour.
 */
package net.brivibex.entity.infected.weaver;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class WeaverModel extends EntityModel<WeaverEntity> {
    /**
     * The renderer hands this key to its context to get the baked root that the constructor reads.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            new ResourceLocation("brivibex", "weaver"), "main");
    private final ModelPart head;
    private final ModelPart torso;
    private final ModelPart pelvis;
    private final ModelPart leftArm;
    private final ModelPart rightArm;
    private final ModelPart leftLeg;
    private final ModelPart rightLeg;

    public WeaverModel(ModelPart root) {
        // Each name here must be one added in createBodyLayer.
        this.head = root.m_171324_("head");
        this.torso = root.m_171324_("torso");
        this.pelvis = root.m_171324_("pelvis");
        this.leftArm = root.m_171324_("left_arm");
        this.rightArm = root.m_171324_("right_arm");
        this.leftLeg = root.m_171324_("left_leg");
        this.rightLeg = root.m_171324_("right_leg");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // No part is a child of another, so none inherits another's rotation. Head, torso and
        // pelvis pivot at the origin, and the limbs pivot at shoulder points (±4, 1) and hip
        // points (±1.5, 13).
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-3.0F, -6.0F, -3.0F, 6.0F, 6.0F, 6.0F), PartPose.f_171404_);
        root.m_171599_("torso", CubeListBuilder.m_171558_().m_171514_(24, 0).m_171481_(-3.0F, 0.0F, -1.5F, 6.0F, 10.0F, 3.0F), PartPose.f_171404_);
        root.m_171599_("pelvis", CubeListBuilder.m_171558_().m_171514_(24, 16).m_171481_(-2.5F, 10.0F, -1.5F, 5.0F, 3.0F, 3.0F), PartPose.f_171404_);
        root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(0, 24).m_171481_(-1.0F, -1.0F, -1.0F, 2.0F, 17.0F, 2.0F), PartPose.m_171419_(4.0F, 1.0F, 0.0F));
        root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(12, 24).m_171480_().m_171481_(-1.0F, -1.0F, -1.0F, 2.0F, 17.0F, 2.0F), PartPose.m_171419_(-4.0F, 1.0F, 0.0F));
        // Legs hang 11 units from y 13 down to y 24, below the torso (y 0 to 10) and pelvis (y 10
        // to 13).
        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(24, 24).m_171481_(-1.0F, 0.0F, -1.0F, 2.0F, 11.0F, 2.0F), PartPose.m_171419_(1.5F, 13.0F, 0.0F));
        root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(36, 24).m_171480_().m_171481_(-1.0F, 0.0F, -1.0F, 2.0F, 11.0F, 2.0F), PartPose.m_171419_(-1.5F, 13.0F, 0.0F));
        // The texture size must match the sheet the UV offsets above index into.
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(WeaverEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Angles arrive in degrees and are converted to radians.
        this.head.f_104204_ = netHeadYaw * ((float)Math.PI / 180F);
        this.head.f_104203_ = headPitch * ((float)Math.PI / 180F);
        // The +π shifts put each leg in opposite phase to the other and to the arm on its own
        // side. Amplitude scales with limbSwingAmount, so at 0 the legs rest at 0 and the arms at
        // -0.12.
        this.leftLeg.f_104203_ = Mth.m_14089_(limbSwing * 0.6662F) * 1.15F * limbSwingAmount;
        this.rightLeg.f_104203_ = Mth.m_14089_(limbSwing * 0.6662F + (float)Math.PI) * 1.15F * limbSwingAmount;
        this.leftArm.f_104203_ = Mth.m_14089_(limbSwing * 0.6662F + (float)Math.PI) * 0.75F * limbSwingAmount - 0.12F;
        this.rightArm.f_104203_ = Mth.m_14089_(limbSwing * 0.6662F) * 0.75F * limbSwingAmount - 0.12F;
        // A slow roll of at most ±0.018 radians with a period of about 140 ticks (2π / 0.045). The
        // pelvis mirrors it to counter the sway.
        this.torso.f_104205_ = Mth.m_14031_(ageInTicks * 0.045F) * 0.018F;
        this.pelvis.f_104205_ = -this.torso.f_104205_;
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float red, float green, float blue, float alpha) {
        // Each part must be drawn here explicitly, because none is nested under another.
        this.head.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
        this.torso.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
        this.pelvis.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
        this.leftArm.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
        this.rightArm.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
        this.leftLeg.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
        this.rightLeg.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
    }
}
