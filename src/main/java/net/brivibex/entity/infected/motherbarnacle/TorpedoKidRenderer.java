/*
 * Draws the torpedo with its model and a fixed texture under a 0.25 shadow. After the inherited
 * setup rotations, it tilts the pose by the entity's pitch so the nose follows the climb or dive
 * that the entity sets from its motion.
 */
package net.brivibex.entity.infected.motherbarnacle;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public final class TorpedoKidRenderer extends MobRenderer<TorpedoKidEntity, TorpedoKidModel> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("brivibex", "textures/entity/torpedo_kid/torpedo_kid.png");

    public TorpedoKidRenderer(EntityRendererProvider.Context context) {
        super(context, new TorpedoKidModel(context.m_174023_(TorpedoKidModel.LAYER)), 0.25F);
    }

    @Override
    protected void m_7523_(TorpedoKidEntity entity, PoseStack poseStack, float ageInTicks,
                                  float rotationYaw, float partialTick) {
        super.m_7523_(entity, poseStack, ageInTicks, rotationYaw, partialTick);
        // Interpolates between the previous and current pitch by `partialTick`, so the tilt stays
        // smooth between updates; it is negated when applied.
        float pitch = Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_());
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-pitch));
    }

    @Override
    public ResourceLocation m_5478_(TorpedoKidEntity entity) {
        return TEXTURE;
    }
}
