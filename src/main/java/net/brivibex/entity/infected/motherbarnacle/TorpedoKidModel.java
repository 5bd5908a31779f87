/*
 * Builds and animates the client mesh on a 64x32 texture: a body box with a top fin, side fins and
 * a tail that is a child of the body. Each frame the tail swings side to side. Once the fuse is
 * armed, the whole body scales in a pulse whose speed and size grow with fuse progress. Rendering
 * draws `root`, which carries every part.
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

public final class TorpedoKidModel extends EntityModel<TorpedoKidEntity> {

    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(new ResourceLocation("brivibex", "torpedo_kid"), "main");

    private final ModelPart root;
    private final ModelPart body;
    private final ModelPart tail;

    public TorpedoKidModel(ModelPart root) {
        this.root = root;
        // These lookups must match the part names given in `createBodyLayer`; `tail` sits under
        // `body`, not under the root.
        this.body = root.m_171324_("body");
        this.tail = body.m_171324_("tail");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // The body spans z -7 to 7 around its pivot at y 21, so the tail's pivot at z 7 sits on
        // the body's rear face.
        PartDefinition body = root.m_171599_("body",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0)
                        .m_171481_(-4.0F, -3.0F, -7.0F, 8.0F, 6.0F, 14.0F),
                PartPose.m_171419_(0.0F, 21.0F, 0.0F));

        // The fins have no pose offset, so they share the body's pivot and follow its scaling.
        body.m_171599_("top_fin",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 20)
                        .m_171481_(-1.0F, -4.0F, -1.0F, 2.0F, 4.0F, 6.0F),
                PartPose.f_171404_);

        body.m_171599_("side_fins",
                CubeListBuilder.m_171558_()
                        .m_171514_(16, 22)
                        .m_171481_(-8.0F, -1.0F, 0.0F, 16.0F, 2.0F, 5.0F),
                PartPose.f_171404_);

        body.m_171599_("tail",
                CubeListBuilder.m_171558_()
                        // The tail's faces fill the free corner beside the body's top faces,
                        // so they stay on the 64x32 sheet and clear of the fins.
                        .m_171514_(30, 0)
                        .m_171481_(-2.0F, -2.0F, 0.0F, 4.0F, 4.0F, 8.0F),
                PartPose.m_171419_(0.0F, 0.0F, 7.0F));

        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    @Override
    public void m_6973_(TorpedoKidEntity entity, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
        // Swings the tail by up to ±0.32 radians.
        tail.f_104204_ = (float) Math.sin(ageInTicks * 0.45F) * 0.32F;
        // Maps the fuse to 0..1; an unarmed -1 clamps to 0, which gives no pulse. At 20 ticks the
        // pulse runs at 0.7 rad per age tick with an amplitude of 0.05, so the scale moves between
        // 0.95 and 1.05.
        float fuse = Math.max(0, entity.getFuseTicks()) / 40.0F;
        float pulse = fuse > 0.0F
                ? (float) Math.sin(ageInTicks * (0.35F + fuse * 0.70F)) * 0.10F * fuse
                : 0.0F;
        // All three axes get the same factor, and the fins and tail scale along because they are
        // children of the body.
        body.f_233553_ = 1.0F + pulse;
        body.f_233554_ = 1.0F + pulse;
        body.f_233555_ = 1.0F + pulse;
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer,
                               int packedLight, int packedOverlay,
                               float red, float green, float blue, float alpha) {
        root.m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
