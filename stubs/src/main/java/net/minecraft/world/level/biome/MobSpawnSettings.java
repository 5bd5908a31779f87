// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.biome.MobSpawnSettings (SRG names), for the brivibex mod.
// The weighted spawn entries of a biome, per mob category.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class MobSpawnSettings {
    private final Map<MobCategory, List<SpawnerData>> spawners = new EnumMap<>(MobCategory.class);

    /** getMobs */
    public List<SpawnerData> m_151798_(MobCategory category) {
        // Vanilla returns an immutable weighted list; this one is mutable.
        return spawners.computeIfAbsent(category, c -> new ArrayList<>());
    }

    public record SpawnerData(EntityType<?> type, int weight, int minCount, int maxCount) {
    }
}
