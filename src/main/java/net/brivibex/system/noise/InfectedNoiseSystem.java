/*
 * Alerts nearby infected mobs to a sound at a position. emit searches a box reaching range on each
 * axis around origin for mobs that pass m_6084_, have no m_5448_, carry the INFECTED tag and are
 * not DriedEntity. It then drops those outside the sphere of that radius and sends the rest toward
 * origin through m_21573_. WalkerEntity instances also record the origin.
 */
package net.brivibex.system.noise;

import java.util.List;

import net.brivibex.core.ModTags;
import net.brivibex.entity.infected.dried.DriedEntity;
import net.brivibex.entity.infected.walker.WalkerEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Central routing point for infected noises.
 */
public final class InfectedNoiseSystem {

    private InfectedNoiseSystem() {}

    public static boolean isProducedByInfected(Entity source) {
        // A null source returns false instead of throwing.
        return source != null && source.m_6095_().m_204039_(ModTags.EntityTypes.INFECTED);
    }

    public static void emit(ServerLevel level, Vec3 origin, double range) {
        // Nothing is emitted while suppression is active on this thread, or for a zero or negative
        // range.
        if (NoiseSuppression.isActive() || range <= 0) return;
        double rangeSquared = range * range;
        AABB searchBox = new AABB(origin, origin).m_82400_(range);
        List<Mob> nearbyInfected = level.m_6443_(Mob.class, searchBox, candidate ->
                candidate.m_6084_()
                        && candidate.m_5448_() == null
                        && candidate.m_6095_().m_204039_(ModTags.EntityTypes.INFECTED)
                        && !(candidate instanceof DriedEntity));
        for (Mob mob : nearbyInfected) {
            // The box corners reach range times the square root of 3, so this squared check trims
            // the box to a sphere. With range 16, distances up to 256 squared pass.
            if (mob.m_20238_(origin) > rangeSquared) continue;
            if (mob instanceof WalkerEntity walker) {
                walker.setLastHeardNoisePos(origin);
            }
            mob.m_21573_().m_26519_(origin.f_82479_, origin.f_82480_, origin.f_82481_, 1.0);
        }
    }
}
