// Stand-in of Minecraft 1.20.1 com.mojang.blaze3d.pipeline.RenderTarget (SRG names), for the brivibex mod.
// A framebuffer as size plus colour/depth texture ids; bindWrite records which target receives drawing.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.TextureUtil;

public abstract class RenderTarget {
    /** The target currently bound for writing (what GL's draw framebuffer would be). */
    public static RenderTarget boundForWrite;
    public int f_83915_, f_83916_, f_83917_, f_83918_;
    public final boolean f_83919_;
    private int colorTextureId = -1, depthBufferId = -1;

    protected RenderTarget(boolean useDepth) {
        this.f_83919_ = useDepth;
    }

    public void m_83941_(int width, int height, boolean clearError) {
        f_83917_ = f_83915_ = width;
        f_83918_ = f_83916_ = height;
        // New size means new storage, as Minecraft recreates the textures.
        colorTextureId = TextureUtil.m_85280_();
        depthBufferId = f_83919_ ? TextureUtil.m_85280_() : -1;
    }

    /**
     * setViewport is ignored here; Minecraft's bindWrite also sets the GL viewport to the target's
     * size when it is true.
     */
    public void m_83947_(boolean setViewport) {
        boundForWrite = this;
    }

    public void m_83970_() {
        // Clears only when this target is bound; Minecraft's unbindWrite binds the default
        // framebuffer whatever was bound.
        if (boundForWrite == this) {
            boundForWrite = null;
        }
    }

    public int m_83975_() {
        return colorTextureId;
    }

    public int m_83980_() {
        return depthBufferId;
    }

    public void m_83930_() {
        m_83970_();
        colorTextureId = depthBufferId = -1;
    }
}
