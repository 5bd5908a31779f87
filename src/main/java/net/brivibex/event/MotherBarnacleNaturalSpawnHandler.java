/*
 * Gives each server player in the Level.f_46428_ level, outside peaceful difficulty, a periodic
 * chance of a mother barnacle spawning in water nearby. A staggered check every 200 ticks is
 * followed by a 1-in-3 roll and a requirement that no mother is already nearby. Then up to 20
 * random columns are tried, each filtered by water depth, biome tag and MotherBarnacleSpawnRules.
 * The first spawn that succeeds ends the search.
 */
package net.brivibex.event;

import net.brivibex.core.ModEntityTypes;
import net.brivibex.entity.infected.motherbarnacle.MotherBarnacleEntity;
import net.brivibex.entity.infected.motherbarnacle.MotherBarnacleSpawnRules;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MotherBarnacleNaturalSpawnHandler {
    private static final int CHECK_INTERVAL = 200;
    private static final int SPAWN_CHANCE = 3;
    private static final int ATTEMPTS = 20;
    private static final int MIN_DISTANCE = 24;
    private static final int MAX_DISTANCE = 64;
    private static final double LOCAL_CAP_RADIUS = 128.0D;

    private MotherBarnacleNaturalSpawnHandler() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        ServerLevel level = player.m_284548_();
        if (level.m_46472_() != Level.f_46428_ || level.m_46791_() == Difficulty.PEACEFUL) {
            return;
        }
        // Adding m_19879_ to the tick count staggers players across ticks, and m_188503_(3) yields
        // 0 one time in three.
        if (((player.f_19797_ + player.m_19879_()) % CHECK_INTERVAL) != 0 || level.f_46441_.m_188503_(SPAWN_CHANCE) != 0) {
            return;
        }

        // Any mother barnacle within 128 blocks on each axis of the player's box cancels the
        // attempt.
        AABB localArea = player.m_20191_().m_82400_(LOCAL_CAP_RADIUS);
        if (!level.m_45976_(MotherBarnacleEntity.class, localArea).isEmpty()) {
            return;
        }

        for (int i = 0; i < ATTEMPTS; i++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0D;
            // The distance runs from 24 to 64 blocks inclusive, since the bound is 64 - 24 + 1 =
            // 41.
            int distance = MIN_DISTANCE + level.f_46441_.m_188503_(MAX_DISTANCE - MIN_DISTANCE + 1);
            int x = player.m_146903_() + (int) Math.round(Math.cos(angle) * distance);
            int z = player.m_146907_() + (int) Math.round(Math.sin(angle) * distance);
            if (!level.m_46805_(new BlockPos(x, player.m_146904_(), z))) {
                continue;
            }

            int floorTopY = level.m_6924_(Heightmap.Types.OCEAN_FLOOR, x, z);
            int surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);
            // A gap of at least four is required between the two heights, which also keeps the
            // random bound below at two or more.
            int availableWater = surfaceY - floorTopY;
            if (availableWater < 4) {
                continue;
            }

            // Floor 40 and surface 50 give a gap of 10, so Y is 41 plus a roll from 0 to 7, that
            // is 41 to 48.
            int spawnY = floorTopY + 1 + level.f_46441_.m_188503_(availableWater - 2);
            BlockPos spawnPos = new BlockPos(x, spawnY, z);
            if (!level.m_204166_(spawnPos).m_203656_(BiomeTags.f_207603_)) {
                continue;
            }
            if (!MotherBarnacleSpawnRules.checkSpawnRules(ModEntityTypes.MOTHER_BARNACLE.get(), level, MobSpawnType.NATURAL, spawnPos, level.f_46441_)) {
                continue;
            }

            MotherBarnacleEntity mother = ModEntityTypes.MOTHER_BARNACLE.get().m_20615_(level);
            // A null entity ends the whole search for this tick instead of moving on to the next
            // column.
            if (mother == null) {
                return;
            }

            mother.m_7678_(x + 0.5D, spawnY, z + 0.5D, level.f_46441_.m_188501_() * 360.0F, 0.0F);
            mother.m_6518_(level, level.m_6436_(spawnPos), MobSpawnType.NATURAL, null, null);
            // Here finalising runs before the m_45786_ check; if the check or the add fails, the
            // loop falls through to the next attempt.
            if (level.m_45786_(mother) && level.m_7967_(mother)) {
                return;
            }
        }
    }
}
