/*
 * Draws the web projectile as three textured unit squares crossed around one axis. The group is
 * scaled to 0.58 and spun on two axes by the entity's f_19797_ value plus the partial tick, so the
 * spin keeps moving between ticks. Each square is four vertices with all-255 colour and the light
 * value passed in.
 */
package net.brivibex.entity.infected.weaver;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class WeaverWebRenderer extends EntityRenderer<WeaverWebProjectile> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("brivibex", "textures/entity/weaver/web_projectile.png");

    public WeaverWebRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.15F;
    }

    @Override
    public void m_7392_(WeaverWebProjectile entity, float entityYaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        poseStack.m_85841_(0.58F, 0.58F, 0.58F);
        // Spin rates: with f_19797_ at 10 and a partial tick of 0, this rotation is 180 degrees
        // and the next one is 90, so the second axis turns at half the rate.
        poseStack.m_252781_(Axis.f_252436_.m_252977_((entity.f_19797_ + partialTick) * 18.0F));
        poseStack.m_252781_(Axis.f_252403_.m_252977_((entity.f_19797_ + partialTick) * 9.0F));

        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110458_(TEXTURE));
        // Planes at 0, 60 and 120 degrees about the same axis form a six-spoked star. Each plane
        // gets its own push and pop, so the angles do not add up across iterations.
        for (int i = 0; i < 3; i++) {
            poseStack.m_85836_();
            poseStack.m_252781_(Axis.f_252436_.m_252977_(i * 60.0F));
            renderPlane(poseStack, consumer, packedLight);
            poseStack.m_85849_();
        }

        // Pops the scale and spin pushed at the start, so the superclass call sees the pose as it
        // was passed in.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    /**
     * Quad centred on the origin, spanning -0.5 to 0.5 in x and y at z 0. v is 1 on the lower edge
     * and 0 on the upper, so the bottom of the texture maps to the bottom of the quad.
     */
    private static void renderPlane(PoseStack poseStack, VertexConsumer consumer, int packedLight) {
        PoseStack.Pose pose = poseStack.m_85850_();
        vertex(consumer, pose, -0.5F, -0.5F, 0.0F, 0.0F, 1.0F, packedLight);
        vertex(consumer, pose, 0.5F, -0.5F, 0.0F, 1.0F, 1.0F, packedLight);
        vertex(consumer, pose, 0.5F, 0.5F, 0.0F, 1.0F, 0.0F, packedLight);
        vertex(consumer, pose, -0.5F, 0.5F, 0.0F, 0.0F, 0.0F, packedLight);
    }

    /**
     * Writes one vertex in the chained order the consumer takes: position through the pose matrix,
     * all-255 colour, the u/v pair, the default overlay value, the light value, and a +z normal
     * through the pose's normal matrix.
     */
    private static void vertex(VertexConsumer consumer, PoseStack.Pose pose, float x, float y, float z,
                               float u, float v, int packedLight) {
        consumer.m_252986_(pose.m_252922_(), x, y, z)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_252939_(pose.m_252943_(), 0.0F, 0.0F, 1.0F)
                .m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(WeaverWebProjectile entity) {
        return TEXTURE;
    }
}
