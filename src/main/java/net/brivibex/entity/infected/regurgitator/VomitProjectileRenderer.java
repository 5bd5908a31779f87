/*
 * Draws the vomit projectile as a spinning cluster of textured quads, so that it reads as a blob
 * from any viewing angle. Each frame the renderer scales and spins the whole pose, then emits
 * three vertical quads fanned around the Y axis and one horizontal quad through the shared
 * `renderPlane` and `vertex` helpers. All of them use one texture and one fixed light value. Every
 * pose push is matched by a pop before the superclass render runs, so the pose stack is returned
 * in the state it was received.
 */
package net.brivibex.entity.infected.regurgitator;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class VomitProjectileRenderer extends EntityRenderer<VomitProjectile> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("brivibex", "textures/entity/regurgitator/vomit.png");

    public VomitProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
        // Sets the inherited shadow radius small, to match the scaled-down quads.
        this.f_114477_ = 0.22F;
    }

    @Override
    public void m_7392_(VomitProjectile entity, float entityYaw, float partialTick, PoseStack poseStack,
                          MultiBufferSource buffer, int packedLight) {
        // Replaces the incoming light with a fixed value, so surrounding world light never changes
        // the quads or the value handed to the superclass render.
        packedLight = 0x00F000F0;
        poseStack.m_85836_();

        float scale = 0.72F;
        // Quads span -0.5 to 0.5, so after this scale each one is 0.72 blocks across.
        poseStack.m_85841_(scale, scale, scale);

        // Spin angle grows with tick count plus partial tick, so it moves smoothly between ticks.
        // At tick 10 with partialTick 0.5 it is 147 degrees about Y and 73.5 degrees about Z.
        poseStack.m_252781_(Axis.f_252436_.m_252977_((entity.f_19797_ + partialTick) * 14.0F));
        poseStack.m_252781_(Axis.f_252403_.m_252977_((entity.f_19797_ + partialTick) * 7.0F));

        // One buffer is fetched once and shared by all four planes.
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110458_(TEXTURE));

        // Planes at 0, 60 and 120 degrees about Y spread evenly around the axis. A 180 degree
        // plane would repeat the first one.
        for (int i = 0; i < 3; i++) {
            poseStack.m_85836_();
            poseStack.m_252781_(Axis.f_252436_.m_252977_(i * 60.0F));
            renderPlane(poseStack, consumer, packedLight);
            poseStack.m_85849_();
        }

        // Tipping a fourth plane 90 degrees about X fills the view from above and below, which the
        // vertical fan leaves edge-on.
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F));
        renderPlane(poseStack, consumer, packedLight);
        poseStack.m_85849_();

        // This pop closes the outer push, so the superclass sees the original pose.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    /**
     * Emits one unit quad centred on the origin in the current pose's XY plane, wound
     * counter-clockwise as seen from +Z.
     */
    private static void renderPlane(PoseStack poseStack, VertexConsumer consumer, int packedLight) {
        PoseStack.Pose pose = poseStack.m_85850_();
        // V runs from 1 at the bottom to 0 at the top, so the texture is drawn upright.
        vertex(consumer, pose, -0.5F, -0.5F, 0.0F, 0.0F, 1.0F, packedLight);
        vertex(consumer, pose, 0.5F, -0.5F, 0.0F, 1.0F, 1.0F, packedLight);
        vertex(consumer, pose, 0.5F, 0.5F, 0.0F, 1.0F, 0.0F, packedLight);
        vertex(consumer, pose, -0.5F, 0.5F, 0.0F, 0.0F, 0.0F, packedLight);
    }

    /**
     * Writes one vertex with opaque white colour, which leaves the texture's colours unchanged. It
     * uses the no-overlay coordinate and a fixed +Z normal transformed by the pose's normal
     * matrix.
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

    /**
     * Returns the same texture the quads are drawn with.
     */
    @Override
    public ResourceLocation m_5478_(VomitProjectile entity) {
        return TEXTURE;
    }
}
