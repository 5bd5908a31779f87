// Stand-in of Minecraft 1.20.1 net.minecraft.client.renderer.entity.EntityRenderer (SRG names), for the brivibex mod.
// Base renderer: texture per entity and shadow size; the base render adds nothing (name tags are not drawn in the stand-in).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected float f_114477_;

    /**
     * The context is ignored here, while vanilla keeps its dispatcher and font.
     */
    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer,
                        int packedLight) {
    }

    public abstract ResourceLocation m_5478_(T entity);
}
