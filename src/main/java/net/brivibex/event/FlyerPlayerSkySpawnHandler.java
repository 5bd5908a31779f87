/*
 * Adds occasional flyer ambushes around players at the end of each server player tick. A staggered
 * check every 100 ticks passes through canSpawnNearPlayer, a 15% roll and a cap on live flyers
 * nearby. Only then does spawnFlyer run, asking findSpawnPosition for an open spot above and
 * around the player. The new flyer targets that player and takes the player's block position as
 * its scream origin. All rolls use the level's random source.
 */
package net.brivibex.event;

import javax.annotation.Nullable;

import net.brivibex.core.ModEntityTypes;
import net.brivibex.entity.infected.flyer.FlyerEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class FlyerPlayerSkySpawnHandler {
    private static final int CHECK_INTERVAL = 100;
    private static final float SPAWN_CHANCE = 0.15F;
    private static final int MAX_NEARBY_FLYERS = 3;
    private static final double MIN_HORIZONTAL_DISTANCE = 18.0;
    private static final double MAX_HORIZONTAL_DISTANCE = 30.0;

    private FlyerPlayerSkySpawnHandler() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        ServerLevel level = player.m_284548_();
        // Each player is checked on its own tick offset to spread the work
        int phase = Math.floorMod(player.m_20148_().hashCode(), CHECK_INTERVAL);
        if (Math.floorMod(level.m_46467_(), CHECK_INTERVAL) != phase || !canSpawnNearPlayer(level, player)) {
            return;
        }

        if (level.f_46441_.m_188501_() >= SPAWN_CHANCE) {
            return;
        }

        // Counts flyers that pass m_6084_ within 48 blocks on each axis of the player's box; three
        // or more cancel the spawn.
        int nearby = level.m_6443_(
                FlyerEntity.class,
                player.m_20191_().m_82400_(48.0),
                LivingEntity::m_6084_
        ).size();
        if (nearby >= MAX_NEARBY_FLYERS) {
            return;
        }

        spawnFlyer(level, player);
    }

    /**
     * Requires the Level.f_46428_ level, a non-peaceful difficulty, and a player that passes
     * m_6084_ and fails both m_7500_ and m_5833_.
     */
    private static boolean canSpawnNearPlayer(ServerLevel level, ServerPlayer player) {
        if (level.m_46472_() != Level.f_46428_ || level.m_46791_() == Difficulty.PEACEFUL || !player.m_6084_()) {
            return false;
        }
        if (player.m_7500_() || player.m_5833_()) {
            return false;
        }

        // Only remainders modulo 24000 from 13000 to 23000 inclusive pass. A time of 37000
        // (remainder 13000) is accepted, while 36999 is not.
        long time = level.m_46468_() % 24000L;
        if (time < 13000L || time > 23000L) {
            return false;
        }

        BlockPos feet = player.m_20183_();
        BlockPos head = feet.m_7494_();
        int surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE, feet.m_123341_(), feet.m_123343_());
        // The feet may be at most three blocks under the column's WORLD_SURFACE height (surface
        // 70: feet at 67 pass, 66 fail). The head block must pass m_45527_, and block light at the
        // feet must be zero.
        return feet.m_123342_() >= surfaceY - 3
                && level.m_45527_(head)
                && level.m_45517_(LightLayer.BLOCK, feet) == 0;
    }

    private static void spawnFlyer(ServerLevel level, ServerPlayer target) {
        BlockPos spawnPos = findSpawnPosition(level, target);
        if (spawnPos == null) {
            return;
        }

        FlyerEntity flyer = ModEntityTypes.FLYER.get().m_20615_(level);
        if (flyer == null) {
            return;
        }

        // Positioning comes first because m_45786_ is then checked against the flyer at this spot.
        // Finalising, targeting and adding happen only if that check passes.
        flyer.m_7678_(spawnPos.m_123341_() + 0.5D, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5D, level.f_46441_.m_188501_() * 360.0F, 0.0F);
        if (!level.m_45786_(flyer)) {
            return;
        }

        flyer.m_6518_(level, level.m_6436_(spawnPos), MobSpawnType.MOB_SUMMONED, null, null);
        flyer.m_6710_(target);
        flyer.setScreamOrigin(target.m_20183_());
        level.m_7967_(flyer);
    }

    /**
     * Makes up to 12 random tries on a ring 18 to 30 blocks out and returns null if all fail.
     * Height is the larger of 8–15 above the player and 6–12 above the column's surface, capped
     * three below m_151558_. With the player at 64, the surface at 70 and rolls of 3 and 2, this
     * gives max(75, 78) = 78.
     */
    @Nullable
    private static BlockPos findSpawnPosition(ServerLevel level, ServerPlayer target) {
        for (int attempt = 0; attempt < 12; attempt++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0D;
            double distance = MIN_HORIZONTAL_DISTANCE + level.f_46441_.m_188500_() * (MAX_HORIZONTAL_DISTANCE - MIN_HORIZONTAL_DISTANCE);
            int x = Mth.m_14107_(target.m_20185_() + Math.cos(angle) * distance);
            int z = Mth.m_14107_(target.m_20189_() + Math.sin(angle) * distance);

            BlockPos column = new BlockPos(x, target.m_20183_().m_123342_(), z);
            if (!level.m_46749_(column)) {
                continue;
            }

            int surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);
            int desiredY = Math.max(target.m_20183_().m_123342_() + 8 + level.f_46441_.m_188503_(8),
                    surfaceY + 6 + level.f_46441_.m_188503_(7));
            int y = Math.min(level.m_151558_() - 3, desiredY);
            BlockPos pos = new BlockPos(x, y, z);
            // The chosen cell needs m_45527_ and zero block light, and both it and the block above
            // must satisfy m_60795_.
            if (!level.m_45527_(pos) || level.m_45517_(LightLayer.BLOCK, pos) > 0) {
                continue;
            }
            if (!level.m_8055_(pos).m_60795_() || !level.m_8055_(pos.m_7494_()).m_60795_()) {
                continue;
            }
            return pos;
        }

        return null;
    }
}
