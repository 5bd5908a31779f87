/*
 * Draws the sculk infected mob with its humanoid model baked from SculkInfectedModel.LAYER and a
 * single texture.
 */
package net.brivibex.entity.infected.sculk;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public final class SculkInfectedRenderer extends HumanoidMobRenderer<SculkInfectedEntity, SculkInfectedModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("brivibex", "textures/entity/sculk_infected.png");

    public SculkInfectedRenderer(EntityRendererProvider.Context context) {
        // 0.55 is the shadow radius.
        super(context, new SculkInfectedModel(context.m_174023_(SculkInfectedModel.LAYER)), 0.55F);
    }

    @Override
    public ResourceLocation m_5478_(SculkInfectedEntity entity) {
        return TEXTURE;
    }
}
