// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.NaturalSpawner (SRG names), for the brivibex mod.
// Plain natural spawning of monsters, every 5 ticks (doMobSpawning, not on peaceful, under the cap of 70):
// for every player a few random columns within 128 blocks, at a random height up to the surface as vanilla
// picks it; the biome's monster entries choose a type by weight, then a group of its size tries spots
// jittered around: the nearest player 24 to 128 blocks off, the placement (ON_GROUND: valid floor, free
// feet and head), the registered spawn rule, finalizeSpawn as NATURAL through Forge's FinalizeSpawn, then
// added. It draws from its own random, so it leaves the level's random to the rest of the game.
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.biome.MobSpawnSettings.SpawnerData;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.ForgeEventFactory;

public final class NaturalSpawner {
    private static final int MONSTER_CAP = 70;
    private static final int COLUMNS_PER_PLAYER = 4, INTERVAL = 5;
    private static final RandomSource RANDOM = RandomSource.m_216327_();

    private NaturalSpawner() {
    }

    public static void spawnAroundPlayers(ServerLevel level) {
        if (level.m_46467_() % INTERVAL != 0 || !level.m_46469_().m_46207_(GameRules.f_46134_) || level.m_46791_() == Difficulty.PEACEFUL) return;
        int[] monsters = {0};
        level.m_8583_().forEach(e -> monsters[0] += e.m_6095_().m_20674_() == MobCategory.MONSTER ? 1 : 0);
        RandomSource random = RANDOM;
        for (ServerPlayer player : level.m_6907_()) {
            // Vanilla tries one spot per eligible chunk every tick, its cap of 70 scaled by
            // spawnable chunks; here the cap is flat.
            for (int i = 0; i < COLUMNS_PER_PLAYER && !player.m_5833_() && monsters[0] < MONSTER_CAP; i++) {
                int x = player.m_146903_() + random.m_188503_(257) - 128, z = player.m_146907_() + random.m_188503_(257) - 128;
                int top = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z) + 1;
                monsters[0] += spawnGroup(level, new BlockPos(x, level.m_141937_() + random.m_188503_(top - level.m_141937_() + 1), z));
            }
        }
    }

    private static int spawnGroup(ServerLevel level, BlockPos start) {
        RandomSource random = RANDOM;
        if (level.m_8055_(start).m_60804_(level, start)) return 0;
        List<SpawnerData> entries = level.m_204166_(start).m_203334_().m_47518_().m_151798_(MobCategory.MONSTER);
        int total = entries.stream().mapToInt(SpawnerData::weight).sum();
        if (total <= 0) return 0;
        int roll = random.m_188503_(total);
        SpawnerData data = entries.get(0);
        for (SpawnerData entry : entries) {
            if ((roll -= entry.weight()) < 0) {
                data = entry;
                break;
            }
        }
        // Vanilla natural spawning ignores minCount and maxCount, which size only world-generation
        // groups.
        int count = data.minCount() + random.m_188503_(1 + data.maxCount() - data.minCount()), spawned = 0;
        int x = start.m_123341_(), z = start.m_123343_();
        for (int i = 0; i < count; i++) {
            x += random.m_188503_(6) - random.m_188503_(6);
            z += random.m_188503_(6) - random.m_188503_(6);
            BlockPos pos = new BlockPos(x, start.m_123342_(), z);
            double px = x + 0.5, pz = z + 0.5;
            double nearest = level.m_6907_().stream().mapToDouble(p -> p.m_20275_(px, pos.m_123342_(), pz)).min().orElse(0.0);
            if (nearest < 24.0 * 24.0 || nearest > 128.0 * 128.0 || !placementOk(level, data.type(), pos)
                    || !SpawnPlacements.m_217074_(data.type(), level, MobSpawnType.NATURAL, pos, random)) continue;
            if (!(data.type().m_20615_(level) instanceof Mob mob)) return spawned;
            mob.m_7678_(px, pos.m_123342_(), pz, random.m_188501_() * 360.0F, 0.0F);
            // Vanilla hands the group's SpawnGroupData from mob to mob; here each gets null.
            ForgeEventFactory.onFinalizeSpawn(mob, level, level.m_6436_(pos), MobSpawnType.NATURAL, null, null);
            if (level.m_7967_(mob) && ++spawned >= mob.m_5792_()) return spawned;
        }
        return spawned;
    }

    /** isSpawnPositionOk */
    private static boolean placementOk(ServerLevel level, EntityType<?> type, BlockPos pos) {
        return switch (SpawnPlacements.m_21752_(type)) {
            case ON_GROUND -> level.m_8055_(pos.m_7495_()).m_60643_(level, pos.m_7495_(), type) && free(level, pos) && free(level, pos.m_7494_());
            case IN_WATER -> level.m_6425_(pos).m_205070_(FluidTags.f_13131_) && !level.m_8055_(pos.m_7494_()).m_60804_(level, pos.m_7494_());
            // Vanilla's IN_LAVA spots need lava; here they pass.
            default -> true;
        };
    }

    private static boolean free(ServerLevel level, BlockPos pos) {
        return level.m_8055_(pos).m_60812_(level, pos).m_83281_() && level.m_6425_(pos).m_76178_();
    }
}
