// Stand-in of Minecraft 1.20.1 net.minecraft.client.renderer.MultiBufferSource (SRG names), for the brivibex mod.
// Hands out one vertex buffer per render type; BufferSource keeps them so the drawn vertices can be read back.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            // Never drawn here, unlike Minecraft's endBatch.
            return buffers.computeIfAbsent(renderType, type -> new BufferBuilder());
        }
    }
}
