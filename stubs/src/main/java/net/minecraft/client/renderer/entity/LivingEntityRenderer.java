// Stand-in of Minecraft 1.20.1 net.minecraft.client.renderer.entity.LivingEntityRenderer (SRG names), for the brivibex mod.
// Minecraft's living render: body yaw, setupRotations, flip, scale hook, model anim, model draw with hurt overlay, then layers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/**
 * Unlike Minecraft, draws the body of invisible entities too, at full alpha, and posts no Forge
 * render events.
 */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected M f_115290_;
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadowRadius;
    }

    protected final boolean m_115326_(RenderLayer<T, M> layer) {
        return f_115291_.add(layer);
    }

    @Override
    public M m_7200_() {
        return f_115290_;
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer,
                        int packedLight) {
        poseStack.m_85836_();
        f_115290_.f_102609_ = entity.m_20159_();
        f_115290_.f_102610_ = entity.m_6162_();
        float bodyRot = rotLerp(partialTick, entity.f_20884_, entity.f_20883_);
        float headRot = rotLerp(partialTick, entity.f_20886_, entity.f_20885_);
        float netHeadYaw = headRot - bodyRot;
        float headPitch = Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_());
        float bob = entity.f_19797_ + partialTick;
        m_7523_(entity, poseStack, bob, bodyRot, partialTick);
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        m_7546_(entity, poseStack, partialTick);
        poseStack.m_85837_(0.0D, -1.501F, 0.0D);
        // Walk cycle from the distance moved since the last tick (Minecraft keeps a WalkAnimationState).
        double dx = entity.m_20185_() - entity.f_19854_;
        double dz = entity.m_20189_() - entity.f_19856_;
        float limbSwingAmount = Math.min((float) Math.sqrt(dx * dx + dz * dz) * 4.0F, 1.0F);
        float limbSwing = bob * limbSwingAmount;
        f_115290_.m_6839_(entity, limbSwing, limbSwingAmount, partialTick);
        f_115290_.m_6973_(entity, limbSwing, limbSwingAmount, bob, netHeadYaw, headPitch);
        // The white flash is always 0 here; Minecraft takes it from getWhiteOverlayProgress, which
        // creepers raise as they swell.
        int overlay = OverlayTexture.m_118090_(OverlayTexture.m_118088_(0.0F),
                OverlayTexture.m_118096_(entity.f_20916_ > 0 || entity.m_21224_()));
        f_115290_.m_7695_(poseStack, buffer.m_6299_(f_115290_.m_103119_(m_5478_(entity))), packedLight, overlay,
                1.0F, 1.0F, 1.0F, 1.0F);
        for (RenderLayer<T, M> layer : f_115291_) {
            layer.m_6494_(poseStack, buffer, packedLight, entity, limbSwing, limbSwingAmount, partialTick, bob, netHeadYaw, headPitch);
        }
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    private static float rotLerp(float delta, float start, float end) {
        float diff = ((end - start) % 360.0F + 540.0F) % 360.0F - 180.0F;
        return start + delta * diff;
    }

    /**
     * Only turns by body yaw; Minecraft also tips dying entities over, spins riptide users and
     * turns sleeping or upside-down named ones.
     */
    protected void m_7523_(T entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - rotationYaw));
    }

    protected void m_7546_(T entity, PoseStack poseStack, float partialTick) {
    }
}
