package net.brivibex.system.horde;

import java.util.ArrayList;
import java.util.List;

import net.brivibex.core.ModEntityTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraftforge.registries.RegistryObject;

/**
 * Wave composition and spawn rules for the horde system.
 *
 * Spawn table: entity type + spawn weight + minimum horde level to unlock.
 * Group overlap: overlapping waves scale down the spawn count.
 * Warrior limit: warrior spawn count is capped per wave.
 *
 * To add a new entity type, add a register line with its RegistryObject.
 */
public final class HordeWaveConfig {

    private HordeWaveConfig() {
    }

    /**
     * Entity type + spawn weight + minimum horde level to unlock.
     */
    public record SpawnEntry(
            RegistryObject<? extends EntityType<? extends PathfinderMob>> entityType,
            int weight,
            int minLevel
    ) {
    }

    /**
     * Filled once in the static block and never changed afterwards. Order matters for weighted
     * selection.
     */
    private static final List<SpawnEntry> ENTRIES = new ArrayList<>();

    static {
        register(ModEntityTypes.WALKER,         50,  0);
        register(ModEntityTypes.FLYER,          15,  1);
        register(ModEntityTypes.RUNNER,         20,  1);
        register(ModEntityTypes.CRAWLER,        16,  1);
        register(ModEntityTypes.EXPLODER,        8,  2);
        register(ModEntityTypes.WARRIOR,         3,  5);
        register(ModEntityTypes.WEAVER,          5,  3);
        register(ModEntityTypes.REGURGITATOR,    7,  3);
        register(ModEntityTypes.TRACKER,         4,  3);
    }

    private static void register(
            RegistryObject<? extends EntityType<? extends PathfinderMob>> type,
            int weight, int minLevel) {
        ENTRIES.add(new SpawnEntry(type, weight, minLevel));
    }

    /**
     * Return the current spawn table filtered by minLevel.
     */
    public static List<SpawnEntry> getAvailableEntries(int hordeLevel) {
        List<SpawnEntry> available = new ArrayList<>();
        for (SpawnEntry entry : ENTRIES) {
            // The filter returns a new list in registration order. At level 0, only the walker
            // qualifies.
            if (hordeLevel >= entry.minLevel()) {
                available.add(entry);
            }
        }
        return available;
    }

    /**
     * Base spawn count per spawn cycle: 3 plus the horde level.
     */
    public static int getSpawnCountPerCycle(int hordeLevel) {
        // Negative levels are treated as 0. For example, level 4 gives 7 spawns.
        return 3 + Math.max(0, hordeLevel);
    }

    /**
     * Group-overlap multiplier: 1.0, 0.5, 0.25, ... halving with each overlap index.
     */
    public static double getOverlapMultiplier(int overlapIndex) {
        // Gives 2 to the power of minus the index. For example, index 2 gives 0.25. Negative
        // indexes count as 0.
        return Math.scalb(1.0D, -Math.max(0, overlapIndex));
    }

    /**
     * Distributes scaled spawns across consecutive waves without losing the fractional remainder.
     */
    public static int getScaledSpawnCount(int baseCount, int overlapIndex, int waveIndex) {
        double perWave = baseCount * getOverlapMultiplier(overlapIndex);
        // Taking the difference of floors carries fractions over between waves. With 5 spawns at
        // 0.5, the waves give 2, 3, 2, 3, which always sums to the floor of the total.
        return (int) Math.floor((waveIndex + 1) * perWave) - (int) Math.floor(waveIndex * perWave);
    }

    /**
     * Warrior limit per wave — 1 at level 5, increasing by 1 every 2 levels.
     */
    public static int getWarriorLimitPerWave(int hordeLevel) {
        if (hordeLevel < 5) return 0;
        // Integer division steps up every two levels. Levels 5 and 6 give 1, levels 7 and 8 give
        // 2.
        return 1 + (hordeLevel - 5) / 2;
    }

    /**
     * Weighted random selection using the given RandomSource.
     */
    public static SpawnEntry selectRandom(List<SpawnEntry> entries, RandomSource random) {
        int totalWeight = 0;
        for (SpawnEntry entry : entries) {
            totalWeight += entry.weight();
        }

        // A draw from 0 up to the total minus 1. The total must be positive, so an empty or
        // all-zero-weight list cannot be passed here.
        int roll = random.m_188503_(totalWeight);
        int cumulative = 0;
        for (SpawnEntry entry : entries) {
            cumulative += entry.weight();
            // Each entry owns a span of rolls as wide as its weight. For example, with weights 50
            // and 15, rolls 0–49 pick the first entry and 50–64 the second.
            if (roll < cumulative) {
                return entry;
            }
        }

        // Fallback (should not happen)
        return entries.get(entries.size() - 1);
    }
}
