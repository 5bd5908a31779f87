/*
 * Renders the flyer with FlyerModel and a 0.3 shadow radius. Every entity uses the same single
 * texture, whatever its variant.
 */
package net.brivibex.entity.infected.flyer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * FlyerRenderer — EntityRenderer for the Flyer zombie.
 */
public class FlyerRenderer extends MobRenderer<FlyerEntity, FlyerModel> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("brivibex", "textures/entity/flyer/flyer.png");

    public FlyerRenderer(EntityRendererProvider.Context context) {
        super(context, new FlyerModel(context.m_174023_(FlyerModel.LAYER)), 0.3F);
    }

    @Override
    public ResourceLocation m_5478_(FlyerEntity entity) {
        return TEXTURE;
    }
}
