package net.brivibex.util;

import net.brivibex.core.ModTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/**
 * Utility for checking whether an entity belongs to the infected faction.
 * Infected entities are identified by membership in {@link ModTags.EntityTypes#INFECTED}.
 */
public final class InfectedEntityUtil {

    private InfectedEntityUtil() {}

    /**
     * Returns true if the given entity is part of the infected faction.
     */
    public static boolean isInfected(Entity entity) {
        // Membership is decided by the entity type's tag, so data packs can change which mobs
        // count as infected.
        return entity.m_6095_().m_204039_(ModTags.EntityTypes.INFECTED);
    }

    /**
     * Returns true if the given entity type is part of the infected faction.
     */
    public static boolean isInfectedType(EntityType<?> type) {
        // Same tag check as isInfected, for when only the type is known.
        return type.m_204039_(ModTags.EntityTypes.INFECTED);
    }
}
