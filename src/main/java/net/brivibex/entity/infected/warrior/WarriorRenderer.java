/*
 * Draws the warrior as a humanoid baked from WarriorModel.LAYER, enlarged by half, with its held
 * items drawn by an added ItemInHandLayer and one fixed texture.
 */
package net.brivibex.entity.infected.warrior;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

public class WarriorRenderer extends HumanoidMobRenderer<WarriorEntity, WarriorModel> {

    private static final ResourceLocation WARRIOR_TEXTURE = new ResourceLocation(
            "brivibex", "textures/entity/warrior/warrior.png");

    public WarriorRenderer(EntityRendererProvider.Context context) {
        super(context, new WarriorModel(context.m_174023_(WarriorModel.LAYER)), 0.75f);
        this.m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
    }

    @Override
    protected void m_7546_(WarriorEntity entity, PoseStack poseStack, float partialTickTime) {
        // A uniform 1.5 scale on every axis enlarges only the drawn body, each frame, before the
        // model is rendered.
        poseStack.m_85841_(1.5F, 1.5F, 1.5F);
    }

    @Override
    public ResourceLocation m_5478_(WarriorEntity entity) {
        // Every warrior shares this one texture regardless of its state.
        return WARRIOR_TEXTURE;
    }
}
