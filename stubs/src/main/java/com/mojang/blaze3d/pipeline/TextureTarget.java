// Stand-in of Minecraft 1.20.1 com.mojang.blaze3d.pipeline.TextureTarget (SRG names), for the brivibex mod.
// A render target created at a given size.
package com.mojang.blaze3d.pipeline;

public class TextureTarget extends RenderTarget {
    public TextureTarget(int width, int height, boolean useDepth, boolean clearError) {
        // Unlike Minecraft, no render-thread assertion runs before sizing.
        super(useDepth);
        m_83941_(width, height, clearError);
    }
}
