/*
 * Draws bee entities five times larger than the vanilla bee renderer does.
 */
package net.brivibex.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.BeeRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.animal.Bee;

public final class KingBeeRenderer extends BeeRenderer {
    public KingBeeRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Scales the pose stack by 5 on every axis, then runs the parent's m_7546_, so whatever the
     * parent applies is compounded on top of the enlarged pose.
     */
    protected void scale(Bee entity, PoseStack poseStack, float partialTicks) {
        poseStack.m_85841_(5.0f, 5.0f, 5.0f);
        super.m_7546_(entity, poseStack, partialTicks);
    }

    @Override
    protected void m_7546_(Bee entity, PoseStack poseStack, float partialTicks) {
        scale(entity, poseStack, partialTicks);
    }
}
