/*
 * Darkens the far view at night, underground and in dark interiors, unless the player passes the
 * bypass check. A client tick handler eases the shared smoothedRestriction toward a target
 * strength. The fog distance, fog colour and post-processing handlers read only that value. The
 * post chain is built lazily on first use and resized when the window changes. After a load
 * failure it stays disabled until a resource reload closes it and clears the failure flag.
 */
package net.brivibex.client;

import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.shaders.Uniform;

import java.io.IOException;

import net.brivibex.BriviBex;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FogType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class NightVisionLimiter {
    /**
     * The first three constants gate the underground case: the eye at least 7 blocks below the
     * heightmap surface, at least 4 solid blocks in the 12 above, and sampled sky light no higher
     * than 7.
     */
    private static final int UNDERGROUND_DEPTH = 7;
    private static final int UNDERGROUND_OVERHEAD_BLOCKS = 4;
    private static final int DARK_SKY_LIGHT = 7;
    private static final int DARK_INTERIOR_BLOCK_LIGHT = 6;
    /**
     * Horizontal x/z offsets around the eye block; light is taken as the brightest of these five
     * samples, so a lit block two steps away counts.
     */
    private static final int[][] LIGHT_SAMPLE_OFFSETS = {
            {0, 0}, {2, 0}, {-2, 0}, {0, 2}, {0, -2}
    };
    private static final ResourceLocation EMPTY_CHAIN = ResourceLocation.fromNamespaceAndPath("brivibex", "shaders/post/night_visibility.json");
    /**
     * Owned by ensureChain and closeChain; width and height start at -1, so the first successful
     * build always triggers a resize.
     */
    private static PostChain chain;
    private static PostPass visibilityPass;
    private static int width = -1;
    private static int height = -1;
    /**
     * Set after a build failure so ensureChain stops retrying every frame; only the reload
     * listener clears it.
     */
    private static boolean loadFailed;
    /**
     * Eased strength from 0 (no restriction) to 1 (full), written only by the tick handler and
     * read by every render-side handler.
     */
    private static float smoothedRestriction;

    private NightVisionLimiter() {
    }

    /**
     * Easing per tick rather than per frame makes the fade rate independent of frame rate.
     */
    @SubscribeEvent
    public static void updateRestrictionFade(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null || minecraft.f_91063_ == null) {
            smoothedRestriction = 0.0f;
            return;
        }
        if (bypassesVisionLimit(minecraft)) {
            smoothedRestriction = 0.0f;
            return;
        }

        float target = targetRestrictionStrength(minecraft);
        // Rises more slowly than it falls: each tick closes 3.5% of the gap when darkening and
        // 5.5% when clearing, so going from 0 toward 1 the first tick gives 0.035 and about 65
        // ticks reach 0.9.
        float response = target > smoothedRestriction ? 0.035f : 0.055f;
        smoothedRestriction += (target - smoothedRestriction) * response;
        // Snaps once within 0.001 so the exponential approach settles; with a target of 0 this
        // makes the strength exactly 0, and the render handlers' 0.001 cut-off then skips them.
        if (Math.abs(target - smoothedRestriction) < 0.001f) {
            smoothedRestriction = target;
        }
    }

    /**
     * Adjusts fog only while the camera's fog type is NONE and leaves every other fog type to
     * vanilla.
     */
    @SubscribeEvent
    public static void enforceHardDistanceLimit(ViewportEvent.RenderFog event) {
        Minecraft minecraft = Minecraft.m_91087_();
        float strength = smoothedRestriction;
        if (strength <= 0.001f || event.getType() != FogType.NONE) {
            return;
        }

        float localLight = getLocalLight(minecraft);
        float vanillaFar = event.getFarPlaneDistance();
        // Brighter local block light pushes the fog out: at light 0.5 it starts at 52 and ends at
        // 68 blocks.
        float fogStart = Mth.m_14179_(localLight, 48.0f, 56.0f);
        float fogEnd = Mth.m_14179_(localLight, 64.0f, 72.0f);

        // Near is capped just under the vanilla far distance and far never exceeds it, so the
        // limiter can only pull fog in; with a vanilla far of 40 at full strength, near becomes
        // 39.9 and far 40.
        event.setNearPlaneDistance(Mth.m_14179_(strength, event.getNearPlaneDistance(),
                Math.min(fogStart, vanillaFar - 0.1f)));
        event.setFarPlaneDistance(Mth.m_14179_(strength, vanillaFar,
                Math.min(fogEnd, vanillaFar)));
        event.setFogShape(FogShape.SPHERE);
        // Cancelling is how Forge applies the distances and shape set on this event.
        event.setCanceled(true);
    }

    /**
     * Moves the fog colour toward black by the same strength, under the same fog-type condition as
     * the distance handler.
     */
    @SubscribeEvent
    public static void enforceBlackFog(ViewportEvent.ComputeFogColor event) {
        Minecraft minecraft = Minecraft.m_91087_();
        float strength = smoothedRestriction;
        if (strength <= 0.001f || event.getCamera().m_167685_() != FogType.NONE) {
            return;
        }

        event.setRed(Mth.m_14179_(strength, event.getRed(), 0.0f));
        event.setGreen(Mth.m_14179_(strength, event.getGreen(), 0.0f));
        event.setBlue(Mth.m_14179_(strength, event.getBlue(), 0.0f));
    }

    /**
     * ensureChain must succeed before any uniform is set, because setUniform reads the
     * visibilityPass that it creates.
     */
    @SubscribeEvent
    public static void renderVisibility(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        float strength = smoothedRestriction;
        if (strength <= 0.001f || !ensureChain(minecraft)) {
            return;
        }

        float localLight = getLocalLight(minecraft);
        setUniform("EffectStrength", strength);
        setUniform("NearPlane", 0.05f);
        setUniform("FarPlane", minecraft.f_91063_.m_172790_());
        // Higher block light widens both radii: at full light the view is clear to 15 blocks and
        // black by 27, and in darkness clear to 9 and black by 19.
        setUniform("ClearDistance", Mth.m_14179_(localLight, 9.0f, 15.0f));
        setUniform("BlackDistance", Mth.m_14179_(localLight, 19.0f, 27.0f));
        setUniform("ShadowExposure", Mth.m_14179_(localLight, 0.22f, 0.44f));
        setUniform("LightThreshold", Mth.m_14179_(localLight, 0.22f, 0.28f));
        setUniform("AspectRatio", (float) width / (float) height);
        chain.m_110023_(event.getPartialTick());
        minecraft.m_91385_().m_83947_(false);
    }

    /**
     * Any one of the three player checks turns the limit off, and the tick handler then drops the
     * strength to 0 at once instead of fading it.
     */
    private static boolean bypassesVisionLimit(Minecraft minecraft) {
        return minecraft.f_91074_.m_7500_()
                || minecraft.f_91074_.m_5833_()
                || minecraft.f_91074_.m_21023_(MobEffects.f_19611_);
    }

    /**
     * The stronger of the environment and night factors wins, so a dark cave at noon still
     * restricts fully.
     */
    private static float targetRestrictionStrength(Minecraft minecraft) {
        long time = minecraft.f_91073_.m_46468_() % 24000L;
        return Math.max(environmentRestrictionStrength(minecraft), nightStrength(time));
    }

    /**
     * Zero before 12000, eases up until 14000, holds at 1 through 22000, then eases back down
     * toward 24000; 13000 gives smooth01(0.5) = 0.5, and 23000 gives 1 - 0.5 = 0.5.
     */
    private static float nightStrength(long time) {
        if (time < 12000L) return 0.0f;
        if (time < 14000L) return smooth01((time - 12000L) / 2000.0f);
        if (time <= 22000L) return 1.0f;
        return 1.0f - smooth01((time - 22000L) / 2000.0f);
    }

    private static float environmentRestrictionStrength(Minecraft minecraft) {
        if (!minecraft.f_91073_.m_6042_().f_223549_()) {
            // Dimensions without sky light are always fully restricted.
            return 1.0f;
        }

        BlockPos eyePos = BlockPos.m_274561_(
                minecraft.f_91074_.m_20185_(),
                minecraft.f_91074_.m_20188_(),
                minecraft.f_91074_.m_20189_()
        );
        int maxSkyLight = 0;
        int maxBlockLight = 0;
        for (int[] offset : LIGHT_SAMPLE_OFFSETS) {
            BlockPos sample = eyePos.m_7918_(offset[0], 0, offset[1]);
            maxSkyLight = Math.max(maxSkyLight, minecraft.f_91073_.m_45517_(LightLayer.SKY, sample));
            maxBlockLight = Math.max(maxBlockLight, minecraft.f_91073_.m_45517_(LightLayer.BLOCK, sample));
        }
        int surfaceY = minecraft.f_91073_.m_6924_(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                eyePos.m_123341_(),
                eyePos.m_123343_()
        );
        // Positive when the eye is below the surface of its column; when it is above, the value is
        // negative and the underground test fails.
        int depthBelowSurface = surfaceY - eyePos.m_123342_();

        int overheadBlocks = 0;
        // Counts every block in the 12 above the eye that passes the state check, contiguous or
        // not, so scattered ceiling blocks add up.
        for (int y = 1; y <= 12; y++) {
            BlockPos overhead = eyePos.m_6630_(y);
            if (minecraft.f_91073_.m_8055_(overhead).m_60804_(minecraft.f_91073_, overhead)) {
                overheadBlocks++;
            }
        }

        // Its strength grows with depth: 7 gives smooth01(0.3) ≈ 0.216, 9 gives 0.5, and 14 or
        // more gives 1.
        float underground = depthBelowSurface >= UNDERGROUND_DEPTH
                && overheadBlocks >= UNDERGROUND_OVERHEAD_BLOCKS
                && maxSkyLight <= DARK_SKY_LIGHT
                ? smooth01((depthBelowSurface - 4.0f) / 10.0f)
                : 0.0f;

        // Dark interiors: restriction grows only where both sky light and block light are low.
        float skyDarkness = 1.0f - Mth.m_14036_(maxSkyLight / 8.0f, 0.0f, 1.0f);
        // Block light of 7 or more cancels this term; for example, sky light 4 with block light 0
        // gives min(0.5, 1) = 0.5.
        float blockDarkness = 1.0f - Mth.m_14036_(maxBlockLight / 7.0f, 0.0f, 1.0f);
        float darkInterior = Math.min(skyDarkness, blockDarkness);
        return Math.max(underground, darkInterior);
    }

    /**
     * Smoothstep: the input is clamped first, so out-of-range values give 0 or 1, then 3x² − 2x³
     * gives zero slope at both ends.
     */
    private static float smooth01(float value) {
        float clamped = Mth.m_14036_(value, 0.0f, 1.0f);
        return clamped * clamped * (3.0f - 2.0f * clamped);
    }

    /**
     * Uses block light only, the brighter of the two samples, scaled by 15; a value of 12 gives
     * 0.8.
     */
    private static float getLocalLight(Minecraft minecraft) {
        int feet = minecraft.f_91073_.m_45517_(LightLayer.BLOCK, minecraft.f_91074_.m_20183_());
        int eyes = minecraft.f_91073_.m_45517_(LightLayer.BLOCK, minecraft.f_91074_.m_20183_().m_7494_());
        return Math.max(feet, eyes) / 15.0f;
    }

    /**
     * Builds the chain from the JSON once: a window-sized swap target, a blit from the main target
     * into it, then the night pass from it back to main, so the shader never reads the target it
     * writes.
     */
    private static boolean ensureChain(Minecraft minecraft) {
        if (loadFailed) {
            return false;
        }
        int newWidth = minecraft.m_91268_().m_85441_();
        int newHeight = minecraft.m_91268_().m_85442_();
        try {
            if (chain == null) {
                chain = new PostChain(minecraft.m_91097_(), minecraft.m_91098_(), minecraft.m_91385_(), EMPTY_CHAIN);
                chain.m_110038_("visibility_swap", newWidth, newHeight);
                chain.m_110042_("blit", minecraft.m_91385_(), chain.m_110036_("visibility_swap"));
                visibilityPass = chain.m_110042_(
                        "brivibex:night_visibility",
                        chain.m_110036_("visibility_swap"),
                        minecraft.m_91385_()
                );
                visibilityPass.m_110069_("DepthSampler", minecraft.m_91385_()::m_83980_, newWidth, newHeight);
            }
            // Resizes only when the window size differs from the stored size; after closeChain,
            // the -1 values force a resize.
            if (width != newWidth || height != newHeight) {
                width = newWidth;
                height = newHeight;
                chain.m_110025_(width, height);
            }
            return true;
        } catch (IOException | RuntimeException exception) {
            BriviBex.LOGGER.error("Could not load the night visibility shader", exception);
            closeChain();
            loadFailed = true;
            return false;
        }
    }

    /**
     * Does nothing when there is no pass or when the shader lacks the named uniform.
     */
    private static void setUniform(String name, float value) {
        if (visibilityPass == null) {
            return;
        }
        Uniform uniform = visibilityPass.m_110074_().m_108952_(name);
        if (uniform != null) {
            uniform.m_5985_(value);
        }
    }

    /**
     * Also resets the sizes to -1, so a rebuilt chain is always resized before use.
     */
    private static void closeChain() {
        if (chain != null) {
            chain.close();
        }
        chain = null;
        visibilityPass = null;
        width = -1;
        height = -1;
    }

    /**
     * A separate nested subscriber, because this registration event is on the mod bus while the
     * outer class listens on the Forge bus.
     */
    @Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class ReloadListenerRegistration {
        private ReloadListenerRegistration() {
        }

        @SubscribeEvent
        public static void registerReloadListener(RegisterClientReloadListenersEvent event) {
            // On each resource reload the chain is discarded and the failure flag cleared, so the
            // next frame rebuilds from the reloaded shader files.
            event.registerReloadListener((ResourceManagerReloadListener) resourceManager -> {
                closeChain();
                loadFailed = false;
            });
        }
    }
}
