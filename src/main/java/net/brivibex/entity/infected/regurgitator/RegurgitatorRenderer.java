/*
 * Draws the mob with the model layer above and a single fixed texture, casting a shadow of radius
 * 0.5.
 */
package net.brivibex.entity.infected.regurgitator;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class RegurgitatorRenderer extends MobRenderer<RegurgitatorEntity, RegurgitatorModel> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("brivibex", "textures/entity/regurgitator/regurgitator.png");

    public RegurgitatorRenderer(EntityRendererProvider.Context context) {
        super(context, new RegurgitatorModel(context.m_174023_(RegurgitatorModel.LAYER)), 0.5f);
    }

    @Override
    protected void m_7546_(RegurgitatorEntity entity, PoseStack poseStack, float partialTick) {
        poseStack.m_85837_(0.0D, -0.25D, 0.0D); // keep feet above the ground
    }

    @Override
    public ResourceLocation m_5478_(RegurgitatorEntity entity) {
        return TEXTURE;
    }
}
