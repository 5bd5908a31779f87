// Stand-in of Minecraft 1.20.1 net.minecraft.client.renderer.block.BlockRenderDispatcher (SRG names), for the brivibex mod.
// Draws a block as a unit cube with its block/<id>.png texture on every face, where Minecraft would use the baked model.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockRenderDispatcher {
    // Per face: normal, then four corners (x, y, z) counter-clockwise seen from outside.
    private static final float[][] FACES = {
            {0, -1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 1},
            {0, 1, 0, 0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0},
            {0, 0, -1, 1, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1, 0},
            {0, 0, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1, 1},
            {-1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0},
            {1, 0, 0, 1, 0, 1, 1, 0, 0, 1, 1, 0, 1, 1, 1}};
    private static final float[][] UV = {{0, 1}, {1, 1}, {1, 0}, {0, 0}};

    public void m_110912_(BlockState state, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // Only air is skipped here; Minecraft skips every block with an INVISIBLE render shape.
        if (state.m_60795_()) {
            return;
        }
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110446_(
                new ResourceLocation(id.m_135827_(), "textures/block/" + id.m_135815_() + ".png")));
        PoseStack.Pose pose = poseStack.m_85850_();
        for (float[] face : FACES) {
            for (int i = 0; i < 4; i++) {
                consumer.m_252986_(pose.m_252922_(), face[3 + i * 3], face[4 + i * 3], face[5 + i * 3])
                        .m_6122_(255, 255, 255, 255).m_7421_(UV[i][0], UV[i][1]).m_86008_(packedOverlay)
                        .m_85969_(packedLight).m_252939_(pose.m_252943_(), face[0], face[1], face[2]).m_5752_();
            }
        }
    }
}
