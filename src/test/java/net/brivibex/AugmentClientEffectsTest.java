package net.brivibex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import java.nio.file.Files;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.GameRules;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J4 and the float_like_a_butterfly hop: client copies of augment effects on the local player, from the state the server sent. */
class AugmentClientEffectsTest {
    private Minecraft mc;
    private MinecraftServer server;
    private LocalPlayer lp;

    @BeforeEach
    void start() throws Exception {
        mc = Minecraft.m_91087_();
        server = new MinecraftServer(Files.createTempDirectory("brivibex-world").toFile());
        server.m_7038_();
        // Natural spawns are not what these tests look at.
        server.m_129783_().m_46469_().m_46170_(GameRules.f_46134_).m_46246_(false, server);
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Hopper".getBytes()), "Hopper");
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), profile);
        mc.joinLocalServer(player);
        server.m_6846_().m_11261_(player);
        lp = mc.f_91074_;
        // Three ticks let the join reach the client before any test reads lp.
        tick(3);
    }

    private void give(String... ids) {
        for (String id : ids) server.m_129892_().m_230957_(server.m_129893_(), "augment admin add Hopper brivibex:" + id);
    }

    /**
     * Each step advances the server and then the client once, so the client sees the server's
     * state from the same step.
     */
    private void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.m_5705_(() -> true);
            mc.m_91398_();
        }
    }

    @Test
    void clientMirrorsBreakSpeedLavaAndWater() {
        give("iron_hand", "efficient_tools", "aquatic_adaptation", "salamander", "sure_footing");
        ServerLevel level = server.m_129783_();
        BlockPos feet = lp.m_20183_();
        // Bare hand on stone: the iron pickaxe's 6 plus Efficiency I; with the eyes under water x5 on top.
        assertEquals(8.0F, lp.getDigSpeed(Blocks.f_50069_.m_49966_(), feet.m_7495_()), 1e-6);
        // Water in the block above the feet puts the eyes under water.
        level.m_7731_(feet.m_7494_(), Blocks.f_49990_.m_49966_(), 3);
        // 8 × 5 = 40.
        assertEquals(40.0F, lp.getDigSpeed(Blocks.f_50069_.m_49966_(), feet.m_7495_()), 1e-6);
        // Mining training's 10% a stack comes on top, as on the server.
        give("mining_training");
        // 40 × 1.1 = 44; the looser tolerance allows for float rounding of the product.
        assertEquals(44.0F, lp.getDigSpeed(Blocks.f_50069_.m_49966_(), feet.m_7495_()), 1e-5);
        tick(1);
        assertTrue(lp.m_21023_(MobEffects.f_19593_));
        // Salamander: the local player rests on the lava top and does not burn.
        level.m_7731_(feet.m_7494_(), Blocks.f_50016_.m_49966_(), 3);
        // Lava fills the three blocks under the feet, so its top is level with the feet.
        for (int y = 1; y < 4; y++) level.m_7731_(feet.m_6625_(y), Blocks.f_49991_.m_49966_(), 3);
        lp.m_20254_(8);
        tick(20);
        // 0.01 above the lava top, the same rest height as in the server-side salamander test.
        assertEquals(feet.m_123342_() + 0.01, lp.m_20186_(), 1e-6);
        assertEquals(0, lp.m_20240_(new CompoundTag()).m_128451_("Fire"));
    }

    @Test
    void floatLikeAButterflyStrafesAndCarriesSpeedAcrossHops() {
        give("float_like_a_butterfly");
        lp.m_6858_(true);
        lp.f_108618_.f_108567_ = 1.0F;
        lp.f_108618_.f_108572_ = true;
        double z = lp.m_20189_();
        // Air strafing tops forward speed up to 0.34 a tick; each hop off the ground keeps it.
        for (int hop = 0; hop < 5; hop++) {
            int air = 0;
            // The do-while ticks at least once; 40 ticks cap a hop that never lands.
            do tick(1); while (!lp.m_20096_() && ++air < 40);
            assertTrue(lp.m_20096_(), "lands within 40 ticks");
            tick(4);
            assertEquals(0.34, lp.m_20184_().m_165924_(), 1e-6);
        }
        // Five hops must carry the player more than 22 blocks along z.
        assertTrue(lp.m_20189_() - z > 22.0);
    }
}
