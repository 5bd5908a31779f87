// Stand-in of Minecraft 1.20.1 net.minecraft.client.renderer.PostPass (SRG names), for the brivibex mod.
// One step of a post chain: its program reads the input target (and any aux textures) and writes the output target.
// process binds samplers, sets the standard uniforms, binds the output for writing and applies the program; no pixels
// are computed.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.shaders.Uniform;
import java.io.IOException;
import java.util.function.IntSupplier;
import net.minecraft.server.packs.resources.ResourceManager;

public class PostPass implements AutoCloseable {
    private final EffectInstance effect;
    public final RenderTarget f_110053_;
    public final RenderTarget f_110054_;
    /** How many times this pass has run. */
    public int processed;

    public PostPass(ResourceManager resourceManager, String name, RenderTarget inTarget, RenderTarget outTarget) throws IOException {
        this.effect = new EffectInstance(resourceManager, name);
        this.f_110053_ = inTarget;
        this.f_110054_ = outTarget;
    }

    public void m_110069_(String name, IntSupplier textureId, int width, int height) {
        effect.m_108954_(name, textureId);
        // Minecraft sets AuxSize plus the aux index during process instead.
        setIfDeclared(name + "Size", width, height);
    }

    public void m_110065_(float time) {
        f_110053_.m_83970_();
        effect.m_108954_("DiffuseSampler", f_110053_::m_83975_);
        setIfDeclared("InSize", f_110053_.f_83915_, f_110053_.f_83916_);
        setIfDeclared("OutSize", f_110054_.f_83915_, f_110054_.f_83916_);
        // ProjMat and ScreenSize stay unset, unlike Minecraft.
        Uniform timeUniform = effect.m_108952_("Time");
        if (timeUniform != null) {
            timeUniform.m_5985_(time);
        }
        f_110054_.m_83947_(false);
        effect.m_108966_();
        processed++;
        f_110054_.m_83970_();
    }

    private void setIfDeclared(String name, float x, float y) {
        Uniform uniform = effect.m_108952_(name);
        if (uniform != null && uniform.values.length >= 2) {
            uniform.m_7971_(x, y);
        }
    }

    public EffectInstance m_110074_() {
        return effect;
    }

    @Override
    public void close() {
        effect.close();
    }
}
