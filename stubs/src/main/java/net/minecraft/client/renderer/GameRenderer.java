// Stand-in of Minecraft 1.20.1 net.minecraft.client.renderer.GameRenderer (SRG names), for the brivibex mod.
// Draws a level frame: camera on the player, fog colour and fog, every other entity within the render distance through
// its renderer into a buffer source (kept for reading back), then Forge's AFTER_ENTITIES and AFTER_LEVEL stages.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;

public class GameRenderer {
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private float renderDistance;
    /** What the last level frame drew, by render type. */
    public MultiBufferSource.BufferSource lastFrame = new MultiBufferSource.BufferSource();

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public float m_172790_() {
        return renderDistance * 4.0F;
    }

    public void m_109089_(float partialTick, long finishTimeNano, PoseStack poseStack) {
        renderDistance = minecraft.f_91066_.m_193772_() * 16.0F;
        Entity viewer = minecraft.f_91074_;
        if (viewer == null || minecraft.f_91073_ == null) {
            return;
        }
        minecraft.m_91385_().m_83947_(true);
        mainCamera.m_90575_(viewer, partialTick);
        FogRenderer.m_109018_(mainCamera, partialTick, minecraft.f_91073_, minecraft.f_91066_.m_193772_(), 0.0F);
        // Thick fog is always off here; Minecraft turns it on for foggy dimensions or a boss bar
        // asking for world fog.
        FogRenderer.m_234172_(mainCamera, FogRenderer.FogMode.FOG_TERRAIN, Math.max(renderDistance, 32.0F), false, partialTick);
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        Vec3 cam = mainCamera.m_90583_();
        AABB range = new AABB(cam.f_82479_ - renderDistance, cam.f_82480_ - renderDistance, cam.f_82481_ - renderDistance,
                cam.f_82479_ + renderDistance, cam.f_82480_ + renderDistance, cam.f_82481_ + renderDistance);
        for (Entity entity : minecraft.f_91073_.m_6443_(Entity.class, range, entity -> entity != viewer)) {
            Vec3 pos = entity.m_20318_(partialTick);
            BlockPos lightPos = entity.m_20183_();
            // LightTexture.pack: block light in bits 4-7, sky light in bits 20-23.
            int light = minecraft.f_91073_.m_45517_(LightLayer.BLOCK, lightPos) << 4
                    | minecraft.f_91073_.m_45517_(LightLayer.SKY, lightPos) << 20;
            minecraft.m_91290_().m_114384_(entity, pos.f_82479_ - cam.f_82479_, pos.f_82480_ - cam.f_82480_,
                    pos.f_82481_ - cam.f_82481_, entity.m_5675_(partialTick), partialTick, poseStack, buffers, light);
        }
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, poseStack, partialTick, mainCamera));
        lastFrame = buffers;
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL, poseStack, partialTick, mainCamera));
    }
}
