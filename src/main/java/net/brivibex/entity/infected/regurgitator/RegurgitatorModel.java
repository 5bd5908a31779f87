/*
 * Builds and animates the client-side model from eight boxes, all attached straight to the root
 * and mapped onto a 128×128 texture. createBodyLayer sets each box's size, texture offset and
 * pivot, and the constructor looks up the parts by those same names. Each frame, m_6973_ turns the
 * look angles from degrees into radians for the head. The neck and sac follow the head more
 * weakly, the sac gets a slow pulse, and the limbs swing in opposite phase with walking. m_7695_
 * then draws all eight parts with the same light, overlay and colour.
 */
package net.brivibex.entity.infected.regurgitator;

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

public class RegurgitatorModel extends EntityModel<RegurgitatorEntity> {
    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(new ResourceLocation("brivibex", "regurgitator"), "main");

    private final ModelPart head;
    private final ModelPart neck;
    private final ModelPart neckSac;
    private final ModelPart body;
    private final ModelPart leftArm;
    private final ModelPart rightArm;
    private final ModelPart leftLeg;
    private final ModelPart rightLeg;

    /**
     * Each name must match one defined in createBodyLayer; a misspelt name would fail the lookup
     * when the model is built.
     */
    public RegurgitatorModel(ModelPart root) {
        this.head = root.m_171324_("head");
        this.neck = root.m_171324_("neck");
        this.neckSac = root.m_171324_("neck_sac");
        this.body = root.m_171324_("body");
        this.leftArm = root.m_171324_("left_arm");
        this.rightArm = root.m_171324_("right_arm");
        this.leftLeg = root.m_171324_("left_leg");
        this.rightLeg = root.m_171324_("right_leg");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-3.5f, -6f, -3.5f, 7f, 6f, 7f),
                PartPose.m_171419_(0f, -10f, 0f));

        root.m_171599_("neck", CubeListBuilder.m_171558_().m_171514_(32, 0).m_171481_(-2f, -12f, -2f, 4f, 12f, 4f),
                PartPose.m_171419_(0f, 2f, 0f));

        root.m_171599_("neck_sac", CubeListBuilder.m_171558_().m_171514_(0, 24).m_171481_(-4f, -7f, -3.5f, 8f, 9f, 7f),
                PartPose.m_171419_(0f, 1f, 1f));

        root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(32, 24).m_171481_(-4f, 0f, -2f, 8f, 12f, 4f),
                PartPose.m_171419_(0f, 4f, 0f));

        root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(60, 0).m_171481_(-1f, -2f, -2f, 4f, 12f, 4f),
                PartPose.m_171419_(5f, 6f, 0f));

        // The right arm and leg reuse the left limbs' texture regions through the extra builder
        // call, with the box shifted so it grows toward the body's side.
        root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(60, 0).m_171480_().m_171481_(-3f, -2f, -2f, 4f, 12f, 4f),
                PartPose.m_171419_(-5f, 6f, 0f));

        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(60, 24).m_171481_(-2f, 0f, -2f, 4f, 12f, 4f),
                PartPose.m_171419_(2f, 16f, 0f));

        root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(60, 24).m_171480_().m_171481_(-2f, 0f, -2f, 4f, 12f, 4f),
                PartPose.m_171419_(-2f, 16f, 0f));

        // The 128×128 size must match the texture file, or the UV offsets given above will sample
        // the wrong pixels.
        return LayerDefinition.m_171565_(mesh, 128, 128);
    }

    @Override
    public void m_6973_(RegurgitatorEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Angles come in as degrees and ModelPart rotations are radians, hence the π/180 factor.
        this.head.f_104204_ = netHeadYaw * ((float)Math.PI / 180f);
        this.head.f_104203_ = headPitch * ((float)Math.PI / 180f);

        // The neck takes half the head's yaw and 0.3 of its pitch, so turning the head bends the
        // neck less.
        this.neck.f_104204_ = this.head.f_104204_ * 0.5f;
        this.neck.f_104203_ = this.head.f_104203_ * 0.3f;

        this.neckSac.f_104204_ = this.neck.f_104204_;
        // Sine of ageInTicks × 0.1 gives a period of about 63 ticks and a factor between 0.95 and
        // 1.05, written to two of the sac's fields.
        float sacPulse = 1.0f + Mth.m_14031_(ageInTicks * 0.1f) * 0.05f;
        this.neckSac.f_233553_ = sacPulse;
        this.neckSac.f_233555_ = sacPulse;

        // Adding π flips the cosine, so the left leg and right arm share one phase and the other
        // two limbs the opposite one. Legs swing at full amplitude and arms at 0.6 of it, and with
        // limbSwingAmount 0 every limb rests at 0.
        this.leftLeg.f_104203_ = Mth.m_14089_(limbSwing * 0.6662f) * 1.0f * limbSwingAmount;
        this.rightLeg.f_104203_ = Mth.m_14089_(limbSwing * 0.6662f + (float)Math.PI) * 1.0f * limbSwingAmount;
        this.leftArm.f_104203_ = Mth.m_14089_(limbSwing * 0.6662f + (float)Math.PI) * 0.6f * limbSwingAmount;
        this.rightArm.f_104203_ = Mth.m_14089_(limbSwing * 0.6662f) * 0.6f * limbSwingAmount;
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        this.head.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.neck.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.neckSac.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.body.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.leftArm.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.rightArm.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.leftLeg.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.rightLeg.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
