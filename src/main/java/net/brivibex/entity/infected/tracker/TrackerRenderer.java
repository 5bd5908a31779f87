/*
 * Draws the tracker with TrackerModel baked from TrackerModel.LAYER and one texture taken from the
 * walker folder.
 */
package net.brivibex.entity.infected.tracker;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public final class TrackerRenderer extends HumanoidMobRenderer<TrackerEntity, TrackerModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("brivibex", "textures/entity/walker/walker.png");

    public TrackerRenderer(EntityRendererProvider.Context context) {
        // 0.5 is the shadow radius.
        super(context, new TrackerModel(context.m_174023_(TrackerModel.LAYER)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(TrackerEntity entity) {
        // Every tracker gets the same texture regardless of its state.
        return TEXTURE;
    }
}
