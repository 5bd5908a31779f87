// Stand-in of Minecraft 1.20.1 net.minecraft.client.renderer.ItemInHandRenderer (SRG names), for the brivibex mod.
// Draws a held item as one flat textured quad (item/<id>.png), where Minecraft would draw its baked item model.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemInHandRenderer {
    public void renderItem(ItemStack stack, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Empty stacks are drawn here too; Minecraft skips them.
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        ResourceLocation texture = new ResourceLocation(id.m_135827_(), "textures/item/" + id.m_135815_() + ".png");
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110452_(texture));
        PoseStack.Pose pose = poseStack.m_85850_();
        float[][] corners = {{-0.25F, 0.0F, 0.0F, 1.0F}, {0.25F, 0.0F, 1.0F, 1.0F}, {0.25F, 0.5F, 1.0F, 0.0F}, {-0.25F, 0.5F, 0.0F, 0.0F}};
        for (float[] c : corners) {
            consumer.m_252986_(pose.m_252922_(), c[0], c[1], 0.0F).m_6122_(255, 255, 255, 255).m_7421_(c[2], c[3])
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(pose.m_252943_(), 0.0F, 0.0F, 1.0F).m_5752_();
        }
    }
}
