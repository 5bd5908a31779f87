/*
 * Spawns at most one sculk infected mob near a noisy player, checked from each player's
 * end-of-tick event on the server. A run of cheap gates comes first: every 100th tick, noise
 * level, biome, a one-in-four roll, and no infected mob already within 24 blocks. Only then are up
 * to 12 random spots tried. Each spot must give a standing place in a vertical scan and pass
 * SculkInfectedSpawnRules. The first spot that passes gets a mob, aimed at the player, and the
 * method returns.
 */
package net.brivibex.entity.infected.sculk;

import net.brivibex.core.ModEntityTypes;
import net.brivibex.system.noise.PlayerNoiseTracker;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.biome.Biomes;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "brivibex")
public final class SculkBurrowSpawnHandler {
    private SculkBurrowSpawnHandler() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player) || player.f_19797_ % 100 != 0) {
            return;
        }

        ServerLevel level = player.m_284548_();
        // Noise is read from PlayerNoiseTracker by the player's UUID; below 0.15 nothing spawns,
        // and the random roll is placed last so it is only spent once the other two checks pass.
        if (PlayerNoiseTracker.getData(player.m_20148_()).getNoiseLevel() < 0.15F || !level.m_204166_(player.m_20183_()).m_203565_(Biomes.f_220594_) || level.f_46441_.m_188503_(4) != 0) {
            return;
        }

        // Caps the local population: one existing infected mob inside the player's box grown by 24
        // blocks blocks every new spawn.
        if (!level.m_45976_(SculkInfectedEntity.class, player.m_20191_().m_82400_(24.0D)).isEmpty()) {
            return;
        }

        for (int attempt = 0; attempt < 12; attempt++) {
            // nextInt(25) - 12 gives offsets from -12 to 12 on each axis.
            int dx = level.f_46441_.m_188503_(25) - 12;
            int dz = level.f_46441_.m_188503_(25) - 12;
            // Keep spawns at least 6 blocks away horizontally
            if (dx * dx + dz * dz < 36) {
                continue;
            }

            BlockPos baseCandidate = player.m_20183_().m_7918_(dx, 4, dz);
            BlockPos testPos = null;
            // Scans 11 heights, from 4 above the player down to 6 below, and takes the first
            // two-block air gap that sits on a non-air block.
            for (int down = 0; down <= 10; down++) {
                BlockPos candidate = baseCandidate.m_6625_(down);
                if (level.m_8055_(candidate).m_60795_()
                        && level.m_8055_(candidate.m_7494_()).m_60795_()
                        && !level.m_8055_(candidate.m_7495_()).m_60795_()) {
                    testPos = candidate;
                    break;
                }
            }
            if (testPos == null) {
                continue;
            }

            // TRIGGERED is not one of the reasons the rules let through unchecked, so depth,
            // biome, light and ground are all tested.
            if (!SculkInfectedSpawnRules.checkSpawnRules(ModEntityTypes.SCULK_INFECTED.get(), level, MobSpawnType.TRIGGERED, testPos, level.f_46441_)) {
                continue;
            }

            SculkInfectedEntity mob = ModEntityTypes.SCULK_INFECTED.get().m_20615_(level);
            if (mob == null) {
                // A failed create ends the whole call rather than trying the next spot.
                return;
            }

            mob.m_20035_(testPos, level.f_46441_.m_188501_() * 360.0F, 0.0F);
            // Finalizes the spawn before the target is set and the mob is added to the level.
            mob.m_6518_(level, level.m_6436_(testPos), MobSpawnType.TRIGGERED, null, null);
            mob.m_6710_(player);
            level.m_7967_(mob);
            level.m_8767_(ParticleTypes.f_235898_, testPos.m_123341_() + 0.5D, testPos.m_123342_() + 0.2D, testPos.m_123343_() + 0.5D, 18, 0.5D, 0.2D, 0.5D, 0.02D);
            return;
        }
    }
}
