/*
 * Builds and animates the mother barnacle's mesh. createBodyLayer defines a base, a stalk and a
 * crown holding four jaws on a 128 by 128 texture. The constructor looks the crown and jaws up by
 * the same names, so names and parents must match in both places. Each frame m_6973_ derives one
 * pulse value from the age in ticks, scales the crown with it and splays the jaws outward. m_7695_
 * draws the whole tree from the root.
 */
package net.brivibex.entity.infected.motherbarnacle;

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

public final class MotherBarnacleModel extends EntityModel<MotherBarnacleEntity> {

    /**
     * Layer key the renderer bakes this model from; it must be registered with createBodyLayer.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
        new ResourceLocation("brivibex", "mother_barnacle"),
        "main"
    );

    private final ModelPart root;
    private final ModelPart crown;
    private final ModelPart north_jaw;
    private final ModelPart south_jaw;
    private final ModelPart east_jaw;
    private final ModelPart west_jaw;

    public MotherBarnacleModel(ModelPart root) {
        this.root = root;
        // The jaws are fetched from the crown, not the root, matching the tree built in
        // createBodyLayer; a wrong name or parent fails when the model is constructed.
        this.crown = root.m_171324_("crown");
        this.north_jaw = this.crown.m_171324_("north_jaw");
        this.south_jaw = this.crown.m_171324_("south_jaw");
        this.east_jaw = this.crown.m_171324_("east_jaw");
        this.west_jaw = this.crown.m_171324_("west_jaw");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        root.m_171599_("base", CubeListBuilder.m_171558_()
            .m_171514_(0, 0).m_171481_(-10.0F, -4.0F, -10.0F, 20.0F, 4.0F, 20.0F),
            PartPose.m_171419_(0.0F, 24.0F, 0.0F));

        root.m_171599_("stalk", CubeListBuilder.m_171558_()
            .m_171514_(0, 25).m_171481_(-6.0F, -13.0F, -6.0F, 12.0F, 13.0F, 12.0F),
            PartPose.m_171419_(0.0F, 20.0F, 0.0F));

        PartDefinition crown = root.m_171599_("crown", CubeListBuilder.m_171558_()
            .m_171514_(32, 32).m_171481_(-7.0F, -4.0F, -7.0F, 14.0F, 6.0F, 14.0F),
            PartPose.m_171419_(0.0F, 8.0F, 0.0F));

        // Each jaw box reaches 10 units outward from a pivot 3 units off the crown centre, so
        // rotating at the pivot swings the jaw open like a petal.
        crown.m_171599_("north_jaw", CubeListBuilder.m_171558_()
            .m_171514_(0, 50).m_171481_(-5.0F, -2.0F, -10.0F, 10.0F, 4.0F, 10.0F),
            PartPose.m_171419_(0.0F, -1.0F, -3.0F));
        // Opposite jaws share texture offsets, 0,50 for north and south and 32,52 for east and
        // west, so each pair reuses the same pixels.
        crown.m_171599_("south_jaw", CubeListBuilder.m_171558_()
            .m_171514_(0, 50).m_171481_(-5.0F, -2.0F, 0.0F, 10.0F, 4.0F, 10.0F),
            PartPose.m_171419_(0.0F, -1.0F, 3.0F));
        crown.m_171599_("east_jaw", CubeListBuilder.m_171558_()
            .m_171514_(32, 52).m_171481_(0.0F, -2.0F, -5.0F, 10.0F, 4.0F, 10.0F),
            PartPose.m_171419_(3.0F, -1.0F, 0.0F));
        crown.m_171599_("west_jaw", CubeListBuilder.m_171558_()
            .m_171514_(32, 52).m_171481_(-10.0F, -2.0F, -5.0F, 10.0F, 4.0F, 10.0F),
            PartPose.m_171419_(-3.0F, -1.0F, 0.0F));

        return LayerDefinition.m_171565_(mesh, 128, 128);
    }

    @Override
    public void m_6973_(
        MotherBarnacleEntity entity,
        float limbSwing,
        float limbSwingAmount,
        float ageInTicks,
        float netHeadYaw,
        float headPitch
    ) {
        // pulse swings between 0.03 and 0.13, with a period of about 70 ticks (2π / 0.09).
        float pulse = 0.08F + (float) Math.sin(ageInTicks * 0.09F) * 0.05F;
        // Crown value stays between 1.03 and 1.13.
        this.crown.f_233554_ = 1.0F + pulse;
        // Opposite jaws get opposite signs on the same axis, so each pair opens mirror-wise; the
        // angle's size runs from 0.19 to 0.29.
        this.north_jaw.f_104203_ = -0.16F - pulse;
        this.south_jaw.f_104203_ = 0.16F + pulse;
        this.east_jaw.f_104205_ = -0.16F - pulse;
        this.west_jaw.f_104205_ = 0.16F + pulse;
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        this.root.m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
