/*
 * Draws every runner with the humanoid renderer, the runner model and one texture, whatever its
 * variant.
 */
package net.brivibex.entity.infected.runner;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public class RunnerRenderer extends HumanoidMobRenderer<RunnerEntity, RunnerModel> {

    private static final ResourceLocation TEXTURE =
        new ResourceLocation("brivibex", "textures/entity/runner/runner.png");

    public RunnerRenderer(EntityRendererProvider.Context context) {
        // The 0.5F is the shadow radius.
        super(context, new RunnerModel(context.m_174023_(RunnerModel.LAYER)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(RunnerEntity entity) {
        return TEXTURE;
    }
}
