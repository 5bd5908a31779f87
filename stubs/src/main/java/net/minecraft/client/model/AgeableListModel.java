// Stand-in of Minecraft 1.20.1 net.minecraft.client.model.AgeableListModel (SRG names), for the brivibex mod.
// Draws head and body parts; a young entity gets a smaller body and a relatively larger head.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.function.Function;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class AgeableListModel<E extends Entity> extends EntityModel<E> {
    private final boolean scaleHead;
    private final float babyYHeadOffset, babyZHeadOffset, babyHeadScale, babyBodyScale, bodyYOffset;

    protected AgeableListModel(Function<ResourceLocation, RenderType> renderType, boolean scaleHead, float babyYHeadOffset,
                               float babyZHeadOffset, float babyHeadScale, float babyBodyScale, float bodyYOffset) {
        super(renderType);
        this.scaleHead = scaleHead;
        this.babyYHeadOffset = babyYHeadOffset;
        this.babyZHeadOffset = babyZHeadOffset;
        this.babyHeadScale = babyHeadScale;
        this.babyBodyScale = babyBodyScale;
        this.bodyYOffset = bodyYOffset;
    }

    protected AgeableListModel(boolean scaleHead, float babyYHeadOffset, float babyZHeadOffset) {
        this(RenderType::m_110458_, scaleHead, babyYHeadOffset, babyZHeadOffset, 2.0F, 2.0F, 24.0F);
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float red, float green,
                        float blue, float alpha) {
        if (!f_102610_) {
            m_5607_().forEach(part -> part.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha));
            m_5608_().forEach(part -> part.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha));
            return;
        }
        poseStack.m_85836_();
        if (scaleHead) {
            float scale = 1.5F / babyHeadScale;
            poseStack.m_85841_(scale, scale, scale);
        }
        poseStack.m_252880_(0.0F, babyYHeadOffset / 16.0F, babyZHeadOffset / 16.0F);
        m_5607_().forEach(part -> part.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha));
        poseStack.m_85849_();
        poseStack.m_85836_();
        float scale = 1.0F / babyBodyScale;
        poseStack.m_85841_(scale, scale, scale);
        poseStack.m_252880_(0.0F, bodyYOffset / 16.0F, 0.0F);
        m_5608_().forEach(part -> part.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha));
        poseStack.m_85849_();
    }

    protected abstract Iterable<ModelPart> m_5607_();

    protected abstract Iterable<ModelPart> m_5608_();
}
