/*
 * Builds and animates the exploder's model from seven named parts. createBodyLayer lays the cubes
 * out on a 128 by 128 texture, and the constructor looks each part up by the same names. m_6973_
 * poses the parts from the entity, and m_7695_ draws them. Walking swings legs and arms in
 * opposite phase, while the belly grows and shakes with the entity's synced swell progress, so the
 * swell shows on clients.
 */
package net.brivibex.entity.infected.exploder;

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

public class ExploderModel extends EntityModel<ExploderEntity> {

    /**
     * Layer key that ExploderRenderer uses to fetch the root part passed to the constructor.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            new ResourceLocation("brivibex", "exploder"), "main");

    private final ModelPart head;
    private final ModelPart body;
    private final ModelPart belly; // 부풀어 오르는 부분
    private final ModelPart leftArm;
    private final ModelPart rightArm;
    private final ModelPart leftLeg;
    private final ModelPart rightLeg;

    public ExploderModel(ModelPart root) {
        // Each name must match a part added in createBodyLayer.
        this.head = root.m_171324_("head");
        this.body = root.m_171324_("body");
        this.belly = root.m_171324_("belly");
        this.leftArm = root.m_171324_("left_arm");
        this.rightArm = root.m_171324_("right_arm");
        this.leftLeg = root.m_171324_("left_leg");
        this.rightLeg = root.m_171324_("right_leg");
    }

    /**
     * Sizes are in model units: the belly box, 14 by 12 by 12 from y 2 to 14, wraps around the 8
     * by 12 by 4 body, and the right arm and leg reuse the left ones' texture offsets, mirrored.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition partDef = mesh.m_171576_();

        // Head
        partDef.m_171599_("head", CubeListBuilder.m_171558_()
                .m_171514_(0, 0)
                .m_171481_(-4.0f, -8.0f, -4.0f, 8.0f, 8.0f, 8.0f),
                PartPose.m_171419_(0.0f, 0.0f, 0.0f));

        // Body
        partDef.m_171599_("body", CubeListBuilder.m_171558_()
                .m_171514_(32, 0)
                .m_171481_(-4.0f, 0.0f, -2.0f, 8.0f, 12.0f, 4.0f),
                PartPose.m_171419_(0.0f, 0.0f, 0.0f));

        // Belly
        partDef.m_171599_("belly", CubeListBuilder.m_171558_()
                .m_171514_(0, 32)
                .m_171481_(-7.0f, 2.0f, -6.0f, 14.0f, 12.0f, 12.0f),
                PartPose.m_171419_(0.0f, 0.0f, 0.0f));

        // Left Arm
        partDef.m_171599_("left_arm", CubeListBuilder.m_171558_()
                .m_171514_(60, 0)
                .m_171481_(-1.0f, -2.0f, -2.0f, 4.0f, 12.0f, 4.0f),
                PartPose.m_171419_(5.0f, 2.0f, 0.0f));

        // Right Arm
        partDef.m_171599_("right_arm", CubeListBuilder.m_171558_()
                .m_171514_(60, 0).m_171480_()
                .m_171481_(-3.0f, -2.0f, -2.0f, 4.0f, 12.0f, 4.0f),
                PartPose.m_171419_(-5.0f, 2.0f, 0.0f));

        // Left Leg
        partDef.m_171599_("left_leg", CubeListBuilder.m_171558_()
                .m_171514_(60, 24)
                .m_171481_(-2.0f, 0.0f, -2.0f, 4.0f, 12.0f, 4.0f),
                PartPose.m_171419_(2.0f, 12.0f, 0.0f));

        // Right Leg
        partDef.m_171599_("right_leg", CubeListBuilder.m_171558_()
                .m_171514_(60, 24).m_171480_()
                .m_171481_(-2.0f, 0.0f, -2.0f, 4.0f, 12.0f, 4.0f),
                PartPose.m_171419_(-2.0f, 12.0f, 0.0f));

        // The 128 by 128 size is what the texture offsets above are measured against.
        return LayerDefinition.m_171565_(mesh, 128, 128);
    }

    @Override
    public void m_6973_(ExploderEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
            float netHeadYaw, float headPitch) {
        // Head yaw and pitch arrive in degrees and are converted to radians by multiplying by pi /
        // 180.
        this.head.f_104204_ = netHeadYaw * 0.017453292f;
        this.head.f_104203_ = headPitch * 0.017453292f;

        // Left leg and right arm share one phase, and the other two are shifted by pi, so opposite
        // limbs swing together. The arms use 0.8 of the legs' amplitude, and limbSwingAmount
        // scales all four.
        this.leftLeg.f_104203_ = Mth.m_14089_(limbSwing * 0.6662f) * 1.0f * limbSwingAmount;
        this.rightLeg.f_104203_ = Mth.m_14089_(limbSwing * 0.6662f + 3.1415927f) * 1.0f * limbSwingAmount;

        this.leftArm.f_104203_ = Mth.m_14089_(limbSwing * 0.6662f + 3.1415927f) * 0.8f * limbSwingAmount;
        this.rightArm.f_104203_ = Mth.m_14089_(limbSwing * 0.6662f) * 0.8f * limbSwingAmount;

        // Passing partialTick 0 makes the belly grow in whole-tick steps of 1/60.
        float swellProgress = entity.getSwellProgress(0.0f);
        // Grows from 1.0 with no swell to 1.35 at a full swell; for example, 30 ticks gives 1.175
        // on all three scale fields.
        float bellyScale = 1.0f + swellProgress * 0.35f;
        belly.f_233553_ = bellyScale;
        belly.f_233554_ = bellyScale;
        belly.f_233555_ = bellyScale;

        if (entity.isSwelling()) {
            // The peak offset, sin(ageInTicks * 2) * 0.02 * progress * 10, grows from 0 to 0.2 as
            // the swell completes.
            float shake = Mth.m_14031_(ageInTicks * 2.0f) * 0.02f * swellProgress;
            this.body.f_104200_ = shake * 10.0f;
            this.belly.f_104200_ = shake * 10.0f;
        } else {
            // Part values persist between calls, so the offsets are set back to 0 once the swell
            // ends.
            this.body.f_104200_ = 0.0f;
            this.belly.f_104200_ = 0.0f;
        }
    }

    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
            float red, float green, float blue, float alpha) {
        this.head.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.body.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.belly.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.leftArm.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.rightArm.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.leftLeg.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.rightLeg.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
