/*
 * Builds the six-legged crawler mesh and animates it. createBodyLayer defines a child named root
 * holding a body box and six legs. The constructor looks up the legs in the same left/right
 * alternating order, so even array indices are left legs. Each frame the animation swings every
 * leg from limbSwing, with a per-pair phase.
 */
package net.brivibex.entity.infected.crawler;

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

public class CrawlerModel extends EntityModel<CrawlerEntity> {

    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(new ResourceLocation("brivibex", "crawler"), "main");

    private final ModelPart root;
    private final ModelPart[] legs;

    public CrawlerModel(ModelPart root) {
        // Keeps the named child root, not the passed part, so rendering and leg lookups both start
        // there.
        this.root = root.m_171324_("root");
        this.legs = new ModelPart[] {
                this.root.m_171324_("left_front"),
                this.root.m_171324_("right_front"),
                this.root.m_171324_("left_middle"),
                this.root.m_171324_("right_middle"),
                this.root.m_171324_("left_back"),
                this.root.m_171324_("right_back")
        };
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // The root has no cubes and an identity pose; it only groups the body and legs.
        PartDefinition root = mesh.m_171576_().m_171599_("root", CubeListBuilder.m_171558_(), PartPose.f_171404_);

        root.m_171599_(
                "body",
                CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-6.0F, -3.0F, -7.0F, 12.0F, 4.0F, 14.0F),
                PartPose.m_171419_(0.0F, 21.0F, 0.0F)
        );

        // Front and back legs are tilted by opposite 0.42 roll values per side; the middle pair is
        // untilted.
        addLeg(root, "left_front", 4.5F, 20.0F, -4.5F, -0.42F);
        addLeg(root, "right_front", -4.5F, 20.0F, -4.5F, 0.42F);
        addLeg(root, "left_middle", 5.0F, 20.0F, 0.0F, 0.0F);
        addLeg(root, "right_middle", -5.0F, 20.0F, 0.0F, 0.0F);
        addLeg(root, "left_back", 4.5F, 20.0F, 4.5F, 0.42F);
        addLeg(root, "right_back", -4.5F, 20.0F, 4.5F, -0.42F);

        // The texture sheet is 64 by 32.
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    private static void addLeg(PartDefinition root, String name, float x, float y, float z, float zRot) {
        boolean left = x > 0.0F;
        // The box starts at the pivot on the left and ends at it on the right, so every 7-long leg
        // reaches outward from the body.
        float boxX = left ? 0.0F : -7.0F;
        root.m_171599_(
                name,
                CubeListBuilder.m_171558_().m_171514_(0, 20).m_171481_(boxX, -1.0F, -1.0F, 7.0F, 2.0F, 2.0F),
                PartPose.m_171423_(x, y, z, 0.0F, 0.0F, zRot)
        );
    }

    @Override
    public void m_6973_(CrawlerEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        for (int i = 0; i < this.legs.length; i++) {
            // Relies on the array order: left legs sit at even indices.
            boolean left = (i & 1) == 0;
            // Leg pairs are offset along the body; right legs run half a cycle behind the left ones.
            float phase = (i / 2) * 1.80F + (left ? 0.0F : 3.1415927F);
            // Both rotations scale by limbSwingAmount, so a mob that is not walking holds its legs
            // still.
            this.legs[i].f_104204_ = Mth.m_14089_(limbSwing * 1.7F + phase) * 0.55F * limbSwingAmount;
            this.legs[i].f_104203_ = Mth.m_14031_(limbSwing * 1.7F + phase) * 0.18F * limbSwingAmount;
        }
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Rendering the root also draws the body and every leg as its children.
        this.root.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
