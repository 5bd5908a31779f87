/*
 * Draws the weaver with WeaverModel, scaled by 1.35, using one texture. When getTetheredPlayer
 * yields a live player, it then adds a sagging line from the weaver to that player. The line
 * therefore depends on the synced tether UUID that WeaverEntity resolves on the client.
 */
package net.brivibex.entity.infected.weaver;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class WeaverRenderer extends MobRenderer<WeaverEntity, WeaverModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("brivibex", "textures/entity/weaver/weaver.png");
    private static final ResourceLocation WEB_TEXTURE = new ResourceLocation("brivibex", "textures/entity/weaver/web_line.png");

    public WeaverRenderer(EntityRendererProvider.Context context) {
        // The last argument sets the shadow radius to 0.5.
        super(context, new WeaverModel(context.m_174023_(WeaverModel.LAYER)), 0.5F);
    }

    @Override
    protected void m_7546_(WeaverEntity entity, PoseStack poseStack, float partialTick) {
        // A uniform scale applied before the model is drawn.
        poseStack.m_85841_(1.35F, 1.35F, 1.35F);
    }

    @Override
    public ResourceLocation m_5478_(WeaverEntity entity) {
        return TEXTURE;
    }

    @Override
    public void m_7392_(WeaverEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // The body is drawn first and the web line after it, with the pose the super call leaves
        // behind.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        
        Player player = entity.getTetheredPlayer();
        if (player != null && player.m_6084_()) {
            renderWebLine(entity, player, partialTick, poseStack, buffer);
        }
    }

    private void renderWebLine(WeaverEntity weaver, Player target, float partialTick, PoseStack poseStack, MultiBufferSource buffer) {
        // Стартовая позиция (интерполированная, чуть ниже глаз паука)
        Vec3 startPos = weaver.m_20318_(partialTick).m_82520_(0, weaver.m_20192_() * 0.8, 0);
        // Позиция игрока
        Vec3 endPos = target.m_20318_(partialTick).m_82520_(0, target.m_20192_() * 0.5, 0);
        
        // Both ends are interpolated with partialTick, so diff is the world-space vector from the
        // weaver's raised start point to the player's mid-height.
        Vec3 diff = endPos.m_82546_(startPos);
        
        poseStack.m_85836_();
        
        // Рисуем нить отрезками
        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_173247_());
        
        // Vertices are offsets from this pose's origin, so the line is built relative to the
        // weaver's position.
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        int segments = 16;
        // Seventeen vertices (0 to 16 inclusive). Example: at progress 0.5 the sine is 1, so the
        // midpoint sags 0.5 below the straight line, while both ends have zero sag.
        for (int i = 0; i <= segments; i++) {
            float progress = (float) i / segments;
            float x = (float) (diff.f_82479_ * progress);
            float y = (float) (diff.f_82480_ * progress);
            float z = (float) (diff.f_82481_ * progress);
            
            // Небольшая гравитация (нить провисает)
            float sag = (float) Math.sin(progress * Math.PI) * -0.5f;
            y += sag;
            
            // The start height is added back to every point, so progress 0 sits at startPos and
            // progress 1 lands at endPos relative to the weaver.
            vertexConsumer.m_252986_(pose, x, y + weaver.m_20192_() * 0.8f, z)
                .m_6122_(200, 200, 180, 255) // Грязно-белый цвет паутины
                .m_5601_(0, 1, 0)
                .m_5752_();
        }
        
        poseStack.m_85849_();
    }
}
