/*
 * Runs the horde waves for players who have an active horde. That state lives only in the static
 * activeHordes map and is never saved. Every 60 END-phase server ticks, onServerTick visits each
 * active, online, living player. It ends the horde if the level is purified and skips Peaceful.
 * Otherwise it re-aims that player's existing horde mobs, works out how many earlier players
 * overlap this one, and spawns a scaled wave. Spawned mobs carry their target's UUID in persistent
 * data, and both onEntityJoin and the retargeting pass rely on that tag. Spawn points are taken
 * from a 24-36 block ring around the player, with a search of up to 3 blocks up or down.
 */
package net.brivibex.system.horde;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.brivibex.core.ModEntityTypes;
import net.brivibex.system.purification.PurificationSavedData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HordeSpawnManager {

    private HordeSpawnManager() {}

    private static final Map<UUID, HordeState> activeHordes = new HashMap<>();
    private static final int SPAWN_INTERVAL = 60;
    private static final double MIN_SPAWN_DIST = 24.0;
    private static final double MAX_SPAWN_DIST = 36.0;
    private static final double HORDE_RETARGET_RANGE = 64.0;
    /**
     * Squared so it can be compared directly with a squared distance. 72 blocks gives 5184.
     */
    private static final double HORDE_OVERLAP_RANGE_SQR = 72.0 * 72.0;
    private static final int MAX_SPAWN_Y_DIFFERENCE = 3;
    private static final String HORDE_TARGET_TAG = "brivibex:horde_target";

    /**
     * Shared by all hordes and left unchanged while none are active, so the first wave after
     * startHorde can arrive in fewer than 60 ticks.
     */
    private static int tickCounter = 0;

    public static void startHorde(ServerPlayer player, int hordeLevel) {
        // A second start for a player who already has a horde keeps the existing level and wave
        // count.
        activeHordes.putIfAbsent(player.m_20148_(), new HordeState(hordeLevel));
    }

    public static void endHorde(UUID playerUUID) {
        activeHordes.remove(playerUUID);
    }

    public static boolean isHordeActive(UUID playerUUID) {
        return activeHordes.containsKey(playerUUID);
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getEntity() instanceof Mob mob && mob.getPersistentData().m_128403_(HORDE_TARGET_TAG)) {
            // Runs for every tagged mob that joins, including ones loaded again with their
            // persistent data.
            mob.f_21353_ = false;
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (activeHordes.isEmpty()) return;

        tickCounter++;
        if (tickCounter < SPAWN_INTERVAL) return;
        tickCounter = 0;

        // Iterates over a copy because endHorde below removes from activeHordes during the loop.
        Map<UUID, HordeState> snapshot = new HashMap<>(activeHordes);
        List<UUID> orderedPlayers = new ArrayList<>(snapshot.keySet());
        // Sorted by UUID so overlap rank is stable. If players A < B < C all stand within 72
        // blocks of each other, they get indexes 0, 1 and 2.
        orderedPlayers.sort(UUID::compareTo);
        for (Map.Entry<UUID, HordeState> entry : snapshot.entrySet()) {
            ServerPlayer player = event.getServer().m_6846_().m_11259_(entry.getKey());
            // Offline or dead players keep their state but get no wave, and their wavesSpawned
            // does not advance.
            if (player == null || !player.m_6084_()) continue;

            HordeState state = entry.getValue();
            ServerLevel level = player.m_284548_();
            if (PurificationSavedData.get(level).isPurified()) {
                endHorde(player.m_20148_());
                continue;
            }
            if (level.m_46791_() == Difficulty.PEACEFUL) continue;

            reinforceHordeTarget(player, level);

            int overlapIndex = getOverlapIndex(player, orderedPlayers, event);
            int baseCount = HordeWaveConfig.getSpawnCountPerCycle(state.level);
            int spawnCount = HordeWaveConfig.getScaledSpawnCount(baseCount, overlapIndex, state.wavesSpawned);

            spawnWave(player, level, state.level, spawnCount);
            // Counted even if no mob could be placed.
            state.wavesSpawned++;
        }
    }

    private static int getOverlapIndex(ServerPlayer player, List<UUID> orderedPlayers, TickEvent.ServerTickEvent event) {
        int overlapIndex = 0;
        for (UUID candidateUUID : orderedPlayers) {
            if (candidateUUID.equals(player.m_20148_())) break;
            ServerPlayer candidate = event.getServer().m_6846_().m_11259_(candidateUUID);
            if (candidate == null || candidate.m_284548_() != player.m_284548_()) continue;
            // Only players earlier in UUID order count, in the same level and within 72 blocks.
            if (candidate.m_20280_(player) <= HORDE_OVERLAP_RANGE_SQR) {
                overlapIndex++;
            }
        }
        return overlapIndex;
    }

    private static void spawnWave(ServerPlayer target, ServerLevel level, int hordeLevel, int spawnCount) {
        List<HordeWaveConfig.SpawnEntry> entries = HordeWaveConfig.getAvailableEntries(hordeLevel);
        if (entries.isEmpty()) return;
        int warriorsSpawned = 0;
        int warriorLimit = HordeWaveConfig.getWarriorLimitPerWave(hordeLevel);

        for (int i = 0; i < spawnCount; i++) {
            // Rebuilt on each iteration so the warrior filter takes effect as soon as the limit is
            // reached within this wave.
            List<HordeWaveConfig.SpawnEntry> selectable = new ArrayList<>(entries);
            if (warriorsSpawned >= warriorLimit) {
                // Matches by identity against the ModEntityTypes.WARRIOR reference, not by entity
                // type value.
                selectable.removeIf(entry -> entry.entityType() == ModEntityTypes.WARRIOR);
            }
            if (selectable.isEmpty()) break;

            HordeWaveConfig.SpawnEntry selected = HordeWaveConfig.selectRandom(selectable, level.f_46441_);
            BlockPos spawnPos = findHordeSpawnPosition(level, target);
            // A failed position skips that slot and does not retry it, so a wave can hold fewer
            // mobs than spawnCount.
            if (spawnPos == null) continue;

            EntityType<? extends PathfinderMob> type = selected.entityType().get();
            PathfinderMob mob = type.m_20615_(level);
            if (mob == null) continue;

            // Centered in the block with a random yaw from 0 to 360.
            mob.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5,
                    level.f_46441_.m_188501_() * 360.0F, 0.0F);
            // The tag is written before the mob is added, so onEntityJoin already sees it when the
            // mob joins.
            mob.getPersistentData().m_128362_(HORDE_TARGET_TAG, target.m_20148_());

            if (level.m_7967_(mob)) {
                mob.m_6710_(target);
                mob.m_21573_().m_5624_(target, 1.15);
            }

            // Counted once the mob has been created, whether or not the level accepted it.
            if (selected.entityType() == ModEntityTypes.WARRIOR) {
                warriorsSpawned++;
            }
        }
    }

    private static void reinforceHordeTarget(ServerPlayer target, ServerLevel level) {
        // The search box is the player's bounding box grown by 64 on each side.
        AABB area = target.m_20191_().m_82400_(HORDE_RETARGET_RANGE);
        List<Mob> mobs = level.m_6443_(Mob.class, area,
                candidate -> candidate.m_6084_()
                        && candidate.getPersistentData().m_128403_(HORDE_TARGET_TAG)
                        && target.m_20148_().equals(candidate.getPersistentData().m_128342_(HORDE_TARGET_TAG)));
        for (Mob mob : mobs) {
            // Tagged mobs that switched to another target are pointed back at this player.
            if (mob.m_5448_() != target) {
                mob.m_6710_(target);
            }
            if (!mob.m_21573_().m_26572_()) {
                mob.m_21573_().m_5624_(target, 1.15);
            }
        }
    }

    @Nullable
    private static BlockPos findHordeSpawnPosition(ServerLevel level, ServerPlayer player) {
        int playerY = player.m_20183_().m_123342_();
        for (int attempt = 0; attempt < 40; attempt++) {
            double angle = level.f_46441_.m_188500_() * 2 * Math.PI;
            // Distance is uniform between 24 and 36. The int casts truncate toward zero.
            double dist = MIN_SPAWN_DIST + level.f_46441_.m_188500_() * (MAX_SPAWN_DIST - MIN_SPAWN_DIST);
            int x = (int) (player.m_20185_() + Math.cos(angle) * dist);
            int z = (int) (player.m_20189_() + Math.sin(angle) * dist);
            BlockPos column = new BlockPos(x, playerY, z);

            if (!level.m_46749_(column) || !level.m_6857_().m_61937_(column)) continue;

            // Search outward from the player's height, checking below before above
            for (int delta = 0; delta <= MAX_SPAWN_Y_DIFFERENCE; delta++) {
                // Heights are tried in the order y, y-1, y+1, y-2, y+2, y-3, y+3, which gives up
                // to 7 checks per column and at most 280 over the 40 attempts.
                BlockPos sameOrBelow = column.m_6625_(delta);
                if (isValidHordeSpawn(level, sameOrBelow)) {
                    return sameOrBelow;
                }
                if (delta == 0) continue;

                BlockPos above = column.m_6630_(delta);
                if (isValidHordeSpawn(level, above)) {
                    return above;
                }
            }
        }
        return null;
    }

    private static boolean isValidHordeSpawn(ServerLevel level, BlockPos pos) {
        BlockPos head = pos.m_7494_();
        BlockPos floor = pos.m_7495_();
        if (!level.m_46749_(pos) || !level.m_46749_(head) || !level.m_46749_(floor)) return false;
        // The spot must pass the m_45527_ check and have a block light level of 0.
        if (!level.m_45527_(pos) || level.m_45517_(LightLayer.BLOCK, pos) > 0) return false;
        if (!level.m_8055_(pos).m_60812_(level, pos).m_83281_()) return false;
        if (!level.m_8055_(head).m_60812_(level, head).m_83281_()) return false;
        if (!level.m_6425_(pos).m_76178_() || !level.m_6425_(head).m_76178_()) return false;
        // The feet and head must pass the shape and fluid checks above. The block below must pass
        // the m_60783_ check for its upward face.
        return level.m_8055_(floor).m_60783_(level, floor, Direction.UP);
    }

    private static final class HordeState {
        private final int level;
        private int wavesSpawned;

        private HordeState(int level) {
            // Negative levels are clamped to 0. wavesSpawned starts at 0 and feeds spawn scaling.
            this.level = Math.max(0, level);
        }
    }
}
