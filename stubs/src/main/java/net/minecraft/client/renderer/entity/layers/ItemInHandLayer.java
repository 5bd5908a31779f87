// Stand-in of Minecraft 1.20.1 net.minecraft.client.renderer.entity.layers.ItemInHandLayer (SRG names), for the brivibex mod.
// Draws the main-hand item at the right hand and the off-hand item at the left hand (mobs are taken as right-handed).
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike Minecraft, items held by baby models are not moved down and shrunk to half size, and no
 * third-person hand display context reaches the item renderer.
 */
public class ItemInHandLayer<T extends LivingEntity, M extends EntityModel<T> & ArmedModel> extends RenderLayer<T, M> {
    private final ItemInHandRenderer itemInHandRenderer;

    public ItemInHandLayer(RenderLayerParent<T, M> renderer, ItemInHandRenderer itemInHandRenderer) {
        super(renderer);
        this.itemInHandRenderer = itemInHandRenderer;
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing,
                        float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        renderArmWithItem(entity, entity.m_21205_(), HumanoidArm.RIGHT, poseStack, buffer, packedLight);
        renderArmWithItem(entity, entity.m_21206_(), HumanoidArm.LEFT, poseStack, buffer, packedLight);
    }

    private void renderArmWithItem(T entity, ItemStack stack, HumanoidArm arm, PoseStack poseStack, MultiBufferSource buffer,
                                   int packedLight) {
        if (stack.m_41619_()) {
            return;
        }
        poseStack.m_85836_();
        m_117386_().m_6002_(arm, poseStack);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-90.0F));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
        boolean left = arm == HumanoidArm.LEFT;
        poseStack.m_252880_((left ? -1 : 1) / 16.0F, 0.125F, -0.625F);
        itemInHandRenderer.renderItem(stack, poseStack, buffer, packedLight);
        poseStack.m_85849_();
    }
}
