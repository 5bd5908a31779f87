/*
 * Renders the mod's entities and whole frames on the in-process client, joined to one server and
 * player that are set up once and shared by every test in the class. Entity draws go into a new
 * recording buffer source, and the assertions read the vertices, the buffers' render-type textures
 * and the fog and effect values the client leaves in static fields. Because the state is shared,
 * the creative game mode set in the fog test stays on the player for anything that runs after it.
 */
package net.brivibex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import java.nio.file.Files;
import java.util.DoubleSummaryStatistics;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.brivibex.core.ModEntityTypes;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.EffectInstance;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J1, J3: the client built by the stand-in Minecraft (mod loaded for Dist.CLIENT), joined to a local server. */
class ClientRenderTest {
    private static Minecraft mc;
    private static MinecraftServer server;
    private static ServerPlayer player;

    @BeforeAll
    static void start() throws Exception {
        mc = Minecraft.m_91087_();
        server = new MinecraftServer(Files.createTempDirectory("brivibex-world").toFile());
        server.m_7038_();
        // Natural spawns are not what these tests look at.
        server.m_129783_().m_46469_().m_46170_(GameRules.f_46134_).m_46246_(false, server);
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Alex".getBytes()), "Alex");
        server.m_6846_().m_5749_(profile);
        player = new ServerPlayer(server, server.m_129783_(), profile);
        server.m_6846_().m_11261_(player);
        mc.joinLocalServer(player);
    }

    /**
     * Draws the entity at the origin with zero yaw and partial tick and a new PoseStack. The
     * result maps each render type to the vertices recorded for it.
     */
    private static MultiBufferSource.BufferSource draw(Entity entity) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        mc.m_91290_().m_114384_(entity, 0, 0, 0, 0.0F, 0.0F, new PoseStack(), buffers, 0xF000F0);
        return buffers;
    }

    @Test
    void everyTypeIsDrawnByItsRegisteredRenderer() {
        // Keeps the registered entity types whose key namespace is "brivibex". The count of 18
        // pins how many the mod registers, so adding or removing a type means changing it.
        List<EntityType<?>> ours = ForgeRegistries.ENTITY_TYPES.getValues().stream()
                .filter(type -> ForgeRegistries.ENTITY_TYPES.getKey(type).m_135827_().equals("brivibex")).toList();
        assertEquals(18, ours.size());
        for (EntityType<?> type : ours) {
            // Each type is created in the client's level f_91073_, so its renderer lookup and
            // drawing run on the client side.
            Entity entity = type.m_20615_(mc.f_91073_);
            EntityRenderer<? super Entity> renderer = mc.m_91290_().m_114382_(entity);
            assertNotNull(renderer, type.toString());
            MultiBufferSource.BufferSource buffers = draw(entity);
            // The vertex count is summed over all buffers. Any positive total shows the renderer
            // produced geometry.
            int vertices = buffers.buffers.values().stream().mapToInt(b -> b.vertices.size()).sum();
            assertTrue(vertices > 0, type.toString());
            // The texture the renderer names for this entity, which is checked against the shipped
            // assets and the drawn buffers.
            ResourceLocation texture = renderer.m_5478_(entity);
            // The mod ships every texture of its own namespace that a renderer names.
            if (texture.m_135827_().equals("brivibex")) {
                assertNotNull(ClientRenderTest.class.getResource("/assets/brivibex/" + texture.m_135815_()), texture.toString());
            }
            // Every face samples inside its texture sheet.
            assertTrue(buffers.buffers.values().stream().flatMap(b -> b.vertices.stream())
                    .allMatch(v -> v.u() >= 0 && v.u() <= 1 && v.v() >= 0 && v.v() <= 1), type.toString());
            // Models and projectiles draw with their own texture; the purifier draws blocks.
            if (type != ModEntityTypes.PURIFIER.get()) {
                // Every type except the purifier must draw at least one buffer whose render type
                // uses the renderer's own texture.
                assertTrue(buffers.buffers.keySet().stream().map(t -> t.texture).anyMatch(texture::equals), type.toString());
            }
        }
        // The purifier's upper layers stand on its two block base.
        Map<String, DoubleSummaryStatistics> heights = new HashMap<>();
        // Groups the purifier's vertex heights by render-type texture, so each block layer gets
        // its own min and max.
        draw(ModEntityTypes.PURIFIER.get().m_20615_(mc.f_91073_)).buffers.forEach((type, buffer) -> heights.put(
                String.valueOf(type.texture), buffer.vertices.stream().mapToDouble(BufferBuilder.Vertex::y).summaryStatistics()));
        // The lowest cut copper vertex must sit at or above the highest iron block vertex. The
        // 1e-4 allows for float rounding where the layers touch.
        assertTrue(heights.get("minecraft:textures/block/cut_copper.png").getMin()
                >= heights.get("minecraft:textures/block/iron_block.png").getMax() - 1e-4);
        // The king bee draws the bee model five times larger, vertex for vertex.
        List<BufferBuilder.Vertex> bee = only(draw(ModEntityTypes.BEE_MISSILE.get().m_20615_(mc.f_91073_)));
        List<BufferBuilder.Vertex> king = only(draw(ModEntityTypes.KING_BEE.get().m_20615_(mc.f_91073_)));
        assertEquals(bee.size(), king.size());
        for (int i = 0; i < bee.size(); i++) {
            assertEquals(5.0F * bee.get(i).x(), king.get(i).x(), 1e-3F);
            assertEquals(5.0F * bee.get(i).y(), king.get(i).y(), 1e-3F);
            assertEquals(5.0F * bee.get(i).z(), king.get(i).z(), 1e-3F);
        }
    }

    /**
     * Fails unless exactly one render type was drawn, then returns that buffer's vertices.
     */
    private static List<BufferBuilder.Vertex> only(MultiBufferSource.BufferSource buffers) {
        assertEquals(1, buffers.buffers.size());
        return buffers.buffers.values().iterator().next().vertices;
    }

    private static void frameAfterTicks(long dayTime) {
        // Sets the day time on the server's level data, which the client is joined to.
        server.m_129783_().m_6106_().dayTime = dayTime;
        // Cleared so that afterwards it holds only an effect applied during this call; null then
        // means none was applied.
        EffectInstance.lastApplied = null;
        // Runs 300 client ticks, then renders one frame with partial tick 0.
        for (int i = 0; i < 300; i++) {
            mc.m_91398_();
        }
        mc.f_91063_.m_109089_(0.0F, 0L, new PoseStack());
    }

    @Test
    void nightShortensAndDarkensTheOpenAirView() {
        // The unchanged fog end is m_193772_() times 16; for example, a value of 12 gives 192.
        float vanillaEnd = mc.f_91066_.m_193772_() * 16.0F;
        // At day time 6000 the fog keeps that end, stays blue above 0.5, and no effect pass runs.
        frameAfterTicks(6000L);
        assertEquals(vanillaEnd, FogRenderer.fogEnd);
        assertTrue(FogRenderer.fogBlue > 0.5F);
        assertNull(EffectInstance.lastApplied);

        // At 18000 the fog end falls to between 48 and 72, the blue drops below 0.05, and an
        // effect pass is applied.
        frameAfterTicks(18000L);
        assertTrue(FogRenderer.fogEnd >= 48.0F && FogRenderer.fogEnd <= 72.0F, "fog end " + FogRenderer.fogEnd);
        assertTrue(FogRenderer.fogBlue < 0.05F, "fog blue " + FogRenderer.fogBlue);
        EffectInstance pass = EffectInstance.lastApplied;
        assertNotNull(pass);
        assertTrue(pass.m_108952_("EffectStrength").values[0] > 0.95F);
        // The pass receives the renderer's m_172790_ value as FarPlane, a ClearDistance of 9 and
        // the 854 by 480 aspect ratio, and it samples depth.
        assertEquals(mc.f_91063_.m_172790_(), pass.m_108952_("FarPlane").values[0]);
        assertEquals(9.0F, pass.m_108952_("ClearDistance").values[0]);
        assertEquals(854.0F / 480.0F, pass.m_108952_("AspectRatio").values[0], 1e-5F);
        assertTrue(pass.samplers.containsKey("DepthSampler"));

        // After switching to creative and rejoining the client, the same night frame keeps the
        // unchanged fog end and applies no pass.
        player.m_143403_(GameType.CREATIVE);
        mc.joinLocalServer(player);
        frameAfterTicks(18000L);
        assertEquals(vanillaEnd, FogRenderer.fogEnd);
        assertNull(EffectInstance.lastApplied);
        assertTrue(FogRenderer.fogBlue > 0.05F, "fog blue " + FogRenderer.fogBlue);
    }
}
