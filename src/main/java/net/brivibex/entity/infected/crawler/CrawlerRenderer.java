/*
 * Draws the crawler with its model and one texture, with a 0.35 shadow radius. When the entity
 * reports ceiling attachment, it lifts the pose and flips it.
 */
package net.brivibex.entity.infected.crawler;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class CrawlerRenderer extends MobRenderer<CrawlerEntity, CrawlerModel> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("brivibex", "textures/entity/crawler.png");

    public CrawlerRenderer(EntityRendererProvider.Context context) {
        super(context, new CrawlerModel(context.m_174023_(CrawlerModel.LAYER)), 0.35F);
    }

    @Override
    protected void m_7523_(CrawlerEntity entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTicks) {
        // Adds to the superclass setup rather than replacing it.
        super.m_7523_(entity, poseStack, ageInTicks, rotationYaw, partialTicks);
        if (entity.isCeilingAttached()) {
            // Translating before rotating makes the flip pivot at the raised point, not at the
            // feet.
            poseStack.m_85837_(0.0D, entity.m_20206_(), 0.0D);
            poseStack.m_252781_(Axis.f_252403_.m_252977_(180.0F));
        }
    }

    @Override
    public ResourceLocation m_5478_(CrawlerEntity entity) {
        return TEXTURE;
    }
}
