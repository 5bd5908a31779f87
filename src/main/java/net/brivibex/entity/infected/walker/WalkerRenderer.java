/*
 * Draws the walker as a humanoid mob using the walker model layer and one fixed texture for all
 * variants.
 */
package net.brivibex.entity.infected.walker;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * 워커 감염체 렌더러.
 */
public class WalkerRenderer extends HumanoidMobRenderer<WalkerEntity, WalkerModel> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("brivibex", "textures/entity/walker/walker.png");

    public WalkerRenderer(EntityRendererProvider.Context context) {
        // 0.5 is the shadow radius.
        super(context, new WalkerModel(context.m_174023_(WalkerModel.LAYER)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(WalkerEntity entity) {
        // The variant is ignored here; every walker gets the same texture.
        return TEXTURE;
    }
}
