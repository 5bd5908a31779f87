/*
 * Draws the purifier as four stacked block models through the block render dispatcher: a base at
 * scale 2 and three unit blocks above it. Each block gets its own pose push and pop, so its offset
 * and scale do not carry into the next. The texture returned is the iron block's.
 */
package net.brivibex.entity.machine;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class PurifierRenderer extends EntityRenderer<PurifierEntity> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("minecraft", "textures/block/iron_block.png");
    private final BlockRenderDispatcher blocks;

    public PurifierRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.blocks = context.m_234597_();
        this.f_114477_ = 1.3F;
    }

    @Override
    public void m_7392_(PurifierEntity entity, float yaw, float partialTick,
                        PoseStack pose, MultiBufferSource buffers, int packedLight) {
        pose.m_85836_();
        // Unit blocks span 0 to 1, so shifting by half a block on x and z centres them on the
        // entity.
        pose.m_85837_(-0.5D, 0.0D, -0.5D);
        // The base is offset a further half block and doubled in size, so the 2 block cube is
        // centred on the entity; upper layers stack on top of it at 2, 2.85 and 3.7.
        renderBlock(Blocks.f_50075_.m_49966_(), pose, buffers, packedLight, -0.5D, 0.0D, -0.5D, 2.0F);
        // Each upper block is one tall, so with bases at 2, 2.85 and 3.7 each overlaps the one
        // below it by 0.15.
        renderBlock(Blocks.f_152510_.m_49966_(), pose, buffers, packedLight, 0.0D, 2.0D, 0.0D, 1.0F);
        renderBlock(Blocks.f_50273_.m_49966_(), pose, buffers, packedLight, 0.0D, 2.85D, 0.0D, 1.0F);
        renderBlock(Blocks.f_50620_.m_49966_(), pose, buffers, packedLight, 0.0D, 3.7D, 0.0D, 1.0F);
        pose.m_85849_();
        // The pose is popped first, so the superclass call sees no offset.
        super.m_7392_(entity, yaw, partialTick, pose, buffers, packedLight);
    }

    private void renderBlock(BlockState state, PoseStack pose, MultiBufferSource buffers, int light,
                             double x, double y, double z, float scale) {
        // Translation comes before the scale, so x, y and z are in unscaled units and the block
        // grows from its own corner.
        pose.m_85836_();
        pose.m_85837_(x, y, z);
        pose.m_85841_(scale, scale, scale);
        this.blocks.m_110912_(state, pose, buffers, light, OverlayTexture.f_118083_);
        pose.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(PurifierEntity entity) {
        return TEXTURE;
    }
}
