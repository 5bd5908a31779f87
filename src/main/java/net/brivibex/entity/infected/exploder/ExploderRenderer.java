/*
 * Draws the exploder through MobRenderer with one ExploderModel built from the parts under
 * ExploderModel.LAYER and a 0.6 shadow radius. m_5478_ returns one texture for every entity, so
 * the variant does not change the skin here.
 */
package net.brivibex.entity.infected.exploder;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class ExploderRenderer extends MobRenderer<ExploderEntity, ExploderModel> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("brivibex",
            "textures/entity/exploder/exploder.png");

    public ExploderRenderer(EntityRendererProvider.Context context) {
        super(context, new ExploderModel(context.m_174023_(ExploderModel.LAYER)), 0.6f);
    }

    @Override
    public ResourceLocation m_5478_(ExploderEntity entity) {
        return TEXTURE;
    }
}
