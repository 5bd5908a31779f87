/*
 * Draws the dried mob with the humanoid renderer, building DriedModel from the parts baked under
 * DriedModel.LAYER with a 0.5 shadow radius. It returns one fixed texture for every instance.
 */
package net.brivibex.entity.infected.dried;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public class DriedRenderer extends HumanoidMobRenderer<DriedEntity, DriedModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("brivibex", "textures/entity/dried/dried.png");

    public DriedRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new DriedModel(ctx.m_174023_(DriedModel.LAYER)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(DriedEntity entity) {
        return TEXTURE;
    }
}
