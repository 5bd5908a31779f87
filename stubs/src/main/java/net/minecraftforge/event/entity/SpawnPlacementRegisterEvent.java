// Stand-in of Forge 1.20.1 net.minecraftforge.event.entity.SpawnPlacementRegisterEvent, for the brivibex mod.
// Mod-bus event collecting spawn placements per entity type; REPLACE overwrites, AND/OR combine the
// predicate with the one registered before. ModLoader hands the result to SpawnPlacements.
package net.minecraftforge.event.entity;

import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.eventbus.api.Event;

public class SpawnPlacementRegisterEvent extends Event {
    public enum Operation {
        REPLACE, OR, AND
    }

    public record Placement<T extends Entity>(SpawnPlacements.Type placementType, Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate) {
    }

    private final Map<EntityType<?>, Placement<?>> map;

    public SpawnPlacementRegisterEvent(Map<EntityType<?>, Placement<?>> map) {
        this.map = map;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> void register(EntityType<T> entityType, SpawnPlacements.Type placementType, Heightmap.Types heightmap,
                                            SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        Placement<T> old = (Placement<T>) map.get(entityType);
        SpawnPlacements.SpawnPredicate<T> merged = predicate;
        if (old != null && operation == Operation.AND) {
            merged = (type, level, reason, pos, random) -> old.predicate().m_217080_(type, level, reason, pos, random)
                    && predicate.m_217080_(type, level, reason, pos, random);
        } else if (old != null && operation == Operation.OR) {
            merged = (type, level, reason, pos, random) -> old.predicate().m_217080_(type, level, reason, pos, random)
                    || predicate.m_217080_(type, level, reason, pos, random);
        }
        // AND/OR keep the placement type and heightmap already registered, as Forge does.
        map.put(entityType, old != null && operation != Operation.REPLACE
                ? new Placement<>(old.placementType(), old.heightmap(), merged)
                : new Placement<>(placementType, heightmap, merged));
    }
}
