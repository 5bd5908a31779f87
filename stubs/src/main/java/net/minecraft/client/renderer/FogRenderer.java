// Stand-in of Minecraft 1.20.1 net.minecraft.client.renderer.FogRenderer (SRG names), for the brivibex mod.
// Fog colour (sky fog tinted by time of day, or the fluid's colour) and fog distances per fluid, each passed through
// Forge's ViewportEvent; results are kept here (Minecraft hands them to the shaders through RenderSystem).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.FogShape;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.material.FogType;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;

public class FogRenderer {
    public static float fogRed, fogGreen, fogBlue;
    public static float fogStart, fogEnd;
    public static FogShape fogShape = FogShape.CYLINDER;

    public enum FogMode {
        FOG_SKY, FOG_TERRAIN
    }

    /**
     * The sky branch uses only the level's time: rain, thunder, the biome, darkenWorld and
     * renderDistance are ignored here, whereas Minecraft blends them all into the fog colour.
     */
    public static void m_109018_(Camera camera, float partialTick, ClientLevel level, int renderDistance, float darkenWorld) {
        FogType fluid = camera.m_167685_();
        float r, g, b;
        if (fluid == FogType.WATER) {
            // This is a fixed water colour, whereas Minecraft takes the biome's water fog colour.
            r = 0.02F; g = 0.02F; b = 0.2F;
        } else if (fluid == FogType.LAVA) {
            r = 0.6F; g = 0.1F; b = 0.0F;
        } else if (fluid == FogType.POWDER_SNOW) {
            r = 0.623F; g = 0.734F; b = 0.785F;
        } else {
            // Plains fog colour 0xC0D8FF, darkened through the day/night cycle as Minecraft does.
            double frac = level.m_46468_() / 24000.0D - 0.25D;
            frac -= Math.floor(frac);
            float timeOfDay = (float) (frac * 2.0D + (0.5D - Math.cos(frac * Math.PI) / 2.0D)) / 3.0F;
            float light = Math.max(0.0F, Math.min(1.0F, (float) Math.cos(timeOfDay * Math.PI * 2.0D) * 2.0F + 0.5F));
            r = 0.7529412F * (light * 0.94F + 0.06F);
            g = 0.84705883F * (light * 0.94F + 0.06F);
            b = 1.0F * (light * 0.91F + 0.09F);
        }
        ViewportEvent.ComputeFogColor event = new ViewportEvent.ComputeFogColor(camera, partialTick, r, g, b);
        MinecraftForge.EVENT_BUS.post(event);
        fogRed = event.getRed();
        fogGreen = event.getGreen();
        fogBlue = event.getBlue();
    }

    public static void m_234172_(Camera camera, FogMode mode, float renderDistance, boolean thickFog, float partialTick) {
        FogType fluid = camera.m_167685_();
        float start, end;
        FogShape shape = FogShape.CYLINDER;
        // Fire resistance, spectator mode, water vision and blindness or darkness effects are all
        // ignored here, though they change Minecraft's fog distances.
        if (fluid == FogType.LAVA) {
            start = 0.25F;
            end = 1.0F;
            shape = FogShape.SPHERE;
        } else if (fluid == FogType.POWDER_SNOW) {
            start = 0.0F;
            end = 2.0F;
            shape = FogShape.SPHERE;
        } else if (fluid == FogType.WATER) {
            start = -8.0F;
            end = Math.min(96.0F, renderDistance);
        } else if (thickFog) {
            start = renderDistance * 0.05F;
            end = Math.min(renderDistance, 192.0F) * 0.5F;
            shape = FogShape.SPHERE;
        } else if (mode == FogMode.FOG_SKY) {
            start = 0.0F;
            end = renderDistance;
        } else {
            float band = Math.max(4.0F, Math.min(64.0F, renderDistance / 10.0F));
            start = renderDistance - band;
            end = renderDistance;
        }
        ViewportEvent.RenderFog event = new ViewportEvent.RenderFog(mode, fluid, camera, partialTick, start, end, shape);
        // Forge applies a listener's changes only when it canceled the event.
        if (MinecraftForge.EVENT_BUS.post(event)) {
            start = event.getNearPlaneDistance();
            end = event.getFarPlaneDistance();
            shape = event.getFogShape();
        }
        fogStart = start;
        fogEnd = end;
        fogShape = shape;
    }
}
