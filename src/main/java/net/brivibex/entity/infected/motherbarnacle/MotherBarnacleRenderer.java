/*
 * Draws the mother barnacle with a MotherBarnacleModel baked from its layer, one fixed texture and
 * a shadow radius of 0.8, scaling the pose by 1.18 on every axis before the model is drawn.
 */
package net.brivibex.entity.infected.motherbarnacle;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public final class MotherBarnacleRenderer extends MobRenderer<MotherBarnacleEntity, MotherBarnacleModel> {

    /**
     * Path must exist under the mod's assets, or the entity renders with a missing texture.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation(
        "brivibex",
        "textures/entity/mother_barnacle/mother_barnacle.png"
    );

    public MotherBarnacleRenderer(EntityRendererProvider.Context context) {
        super(context, new MotherBarnacleModel(context.m_174023_(MotherBarnacleModel.LAYER)), 0.8F);
    }

    @Override
    protected void m_7546_(MotherBarnacleEntity entity, PoseStack poseStack, float partialTick) {
        // Scaling all three axes equally keeps the model's proportions while enlarging it by 18%.
        poseStack.m_85841_(1.18F, 1.18F, 1.18F);
    }

    @Override
    public ResourceLocation m_5478_(MotherBarnacleEntity entity) {
        return TEXTURE;
    }
}
