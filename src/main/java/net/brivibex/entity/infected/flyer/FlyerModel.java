/*
 * Builds and animates a three-part flyer model: an 8×8×8 body with a wing on each side, mapped
 * onto a 32×32 texture. createBodyLayer defines the parts by name, and the constructor looks them
 * up by the same names. m_6973_ swings the wings as mirror images each frame, and m_7695_ draws
 * all three parts with the same pose and color.
 */
package net.brivibex.entity.infected.flyer;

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

/**
 * FlyerModel — 3D model for the Flyer zombie.
 *
 * Body: 8x8x8 pixels.
 * Wings: 6x2x4 pixels each, flapping animation.
 */
public class FlyerModel extends EntityModel<FlyerEntity> {

    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            new ResourceLocation("brivibex", "flyer"), "main");

    private final ModelPart body;
    private final ModelPart leftWing;
    private final ModelPart rightWing;

    /**
     * These names must match the part names given in createBodyLayer.
     */
    public FlyerModel(ModelPart root) {
        this.body = root.m_171324_("body");
        this.leftWing = root.m_171324_("left_wing");
        this.rightWing = root.m_171324_("right_wing");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition partDef = mesh.m_171576_();

        // Body: 8x8x8 pixels
        partDef.m_171599_("body",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0)
                        .m_171481_(-4.0F, -4.0F, -4.0F, 8.0F, 8.0F, 8.0F),
                PartPose.m_171419_(0.0F, 20.0F, 0.0F));

        // Left wing: UV 0,16, size 6x2x4
        // Wings attach at the body sides
        partDef.m_171599_("left_wing",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 16)
                        .m_171481_(0.0F, -1.0F, -1.0F, 6.0F, 2.0F, 4.0F),
                PartPose.m_171419_(4.0F, 20.0F, 0.0F));

        // Right wing: same as left but from UV:0,22
        partDef.m_171599_("right_wing",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 22)
                        .m_171481_(-6.0F, -1.0F, -1.0F, 6.0F, 2.0F, 4.0F),
                PartPose.m_171419_(-4.0F, 20.0F, 0.0F));

        // Box UVs fit this sheet: the body takes 32×16 from (0,0), the left wing 20×6 from v = 16,
        // and the right wing 20×6 from v = 22, ending at row 28.
        return LayerDefinition.m_171565_(mesh, 32, 32); // 32x32 texture
    }

    @Override
    public void m_6973_(FlyerEntity entity, float limbSwing, float limbSwingAmount,
                        float ageInTicks, float netHeadYaw, float headPitch) {
        // Wing flap animation
        float flapSpeed = 0.8F;
        // The wave, scaled by 0.5, stays within -0.5 to 0.5 and repeats about every 7.85 ticks (2π
        // / 0.8).
        float flapAngle = Mth.m_14089_(ageInTicks * flapSpeed) * 0.5F;
        // The left wing's angle ranges from -0.8 to 0.2. The right wing uses the negated value,
        // from -0.2 to 0.8, so the two flap as a mirror pair.
        this.leftWing.f_104205_ = -0.3F - flapAngle;
        this.rightWing.f_104205_ = 0.3F + flapAngle;
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight,
                        int packedOverlay, float red, float green, float blue, float alpha) {
        this.body.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.leftWing.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.rightWing.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
