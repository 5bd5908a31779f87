// Stand-in of Minecraft 1.20.1 net.minecraft.client.renderer.PostChain (SRG names), for the brivibex mod.
// A post-processing chain read from its JSON ("targets", "passes" with intarget/outtarget/uniforms), plus targets
// and passes added in code; process runs the passes in order, resize resizes the full-screen targets.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.shaders.Uniform;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class PostChain implements AutoCloseable {
    private final RenderTarget screenTarget;
    private final ResourceManager resourceManager;
    private final List<PostPass> passes = new ArrayList<>();
    private final Map<String, RenderTarget> customRenderTargets = new HashMap<>();
    private final List<RenderTarget> fullSizedTargets = new ArrayList<>();
    private int screenWidth;
    private int screenHeight;
    private float time;
    private float lastStamp;

    public PostChain(TextureManager textureManager, ResourceManager resourceManager, RenderTarget screenTarget,
                     ResourceLocation location) throws IOException {
        this.resourceManager = resourceManager;
        this.screenTarget = screenTarget;
        this.screenWidth = screenTarget.f_83917_;
        this.screenHeight = screenTarget.f_83918_;
        JsonObject json = EffectInstance.readJson(resourceManager, location);
        if (json.has("targets")) {
            for (JsonElement target : json.getAsJsonArray("targets")) {
                if (target.isJsonObject()) {
                    JsonObject object = target.getAsJsonObject();
                    m_110038_(object.get("name").getAsString(),
                            object.has("width") ? object.get("width").getAsInt() : screenWidth,
                            object.has("height") ? object.get("height").getAsInt() : screenHeight);
                } else {
                    m_110038_(target.getAsString(), screenWidth, screenHeight);
                }
            }
        }
        if (json.has("passes")) {
            for (JsonElement element : json.getAsJsonArray("passes")) {
                JsonObject pass = element.getAsJsonObject();
                // A pass's auxtargets and use_linear_filter entries are never read here, unlike
                // Minecraft, which binds each aux target or texture to the pass as an extra
                // sampler.
                PostPass added = m_110042_(pass.get("name").getAsString(), target(pass.get("intarget").getAsString()),
                        target(pass.get("outtarget").getAsString()));
                if (pass.has("uniforms")) {
                    for (JsonElement uniformElement : pass.getAsJsonArray("uniforms")) {
                        JsonObject uniformJson = uniformElement.getAsJsonObject();
                        Uniform uniform = added.m_110074_().m_108952_(uniformJson.get("name").getAsString());
                        if (uniform == null) {
                            throw new IOException("Uniform '" + uniformJson.get("name").getAsString() + "' does not exist");
                        }
                        for (int i = 0; i < uniform.values.length && i < uniformJson.getAsJsonArray("values").size(); i++) {
                            uniform.values[i] = uniformJson.getAsJsonArray("values").get(i).getAsFloat();
                        }
                    }
                }
            }
        }
    }

    private RenderTarget target(String name) throws IOException {
        RenderTarget target = name.equals("minecraft:main") ? screenTarget : customRenderTargets.get(name);
        if (target == null) {
            throw new IOException("Render target or texture '" + name + "' does not exist");
        }
        return target;
    }

    public void m_110038_(String name, int width, int height) {
        // Minecraft also sets each new target's clear colour to transparent black, which this stub
        // does not.
        RenderTarget target = new TextureTarget(width, height, true, false);
        customRenderTargets.put(name, target);
        if (width == screenWidth && height == screenHeight) {
            fullSizedTargets.add(target);
        }
    }

    public PostPass m_110042_(String programName, RenderTarget inTarget, RenderTarget outTarget) throws IOException {
        PostPass pass = new PostPass(resourceManager, programName, inTarget, outTarget);
        passes.add(pass);
        return pass;
    }

    public RenderTarget m_110036_(String name) {
        return customRenderTargets.get(name);
    }

    /**
     * Only the full-screen targets are resized here, whereas Minecraft also rebuilds the
     * orthographic projection that each pass draws with.
     */
    public void m_110025_(int width, int height) {
        screenWidth = screenTarget.f_83915_;
        screenHeight = screenTarget.f_83916_;
        for (RenderTarget target : fullSizedTargets) {
            target.m_83941_(width, height, false);
        }
    }

    public void m_110023_(float partialTicks) {
        // Time advances by partial ticks between frames and wraps every 20 seconds, as Minecraft's chain does.
        time += partialTicks < lastStamp ? 1.0F - lastStamp + partialTicks : partialTicks - lastStamp;
        lastStamp = partialTicks;
        while (time > 20.0F) {
            time -= 20.0F;
        }
        for (PostPass pass : passes) {
            pass.m_110065_(time / 20.0F);
        }
    }

    @Override
    public void close() {
        customRenderTargets.values().forEach(RenderTarget::m_83930_);
        passes.forEach(PostPass::close);
        passes.clear();
    }
}
