// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.ai.util.DefaultRandomPos (SRG names), for the brivibex mod.
// Random destinations for wandering mobs: up to 10 random tries within the radius (optionally
// within an angle toward or away from a point), moved out of solid blocks and down onto a floor,
// kept when the mob's navigation finds the spot stable and it is not water.
package net.minecraft.world.entity.ai.util;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.phys.Vec3;

public class DefaultRandomPos {
    /** getPos */
    @Nullable
    public static Vec3 m_148403_(PathfinderMob mob, int radius, int yRange) {
        return generate(mob, radius, yRange, null, Math.PI);
    }

    /** getPosTowards */
    @Nullable
    public static Vec3 m_148412_(PathfinderMob mob, int radius, int yRange, Vec3 towards, double maxXzRadians) {
        return generate(mob, radius, yRange, towards.m_82546_(mob.m_20182_()), maxXzRadians);
    }

    /** getPosAway */
    @Nullable
    public static Vec3 m_148407_(PathfinderMob mob, int radius, int yRange, Vec3 awayFrom) {
        return generate(mob, radius, yRange, mob.m_20182_().m_82546_(awayFrom), Math.PI / 2.0);
    }

    @Nullable
    private static Vec3 generate(PathfinderMob mob, int radius, int yRange, @Nullable Vec3 direction, double maxXzRadians) {
        RandomSource random = mob.m_217043_();
        Level level = mob.m_9236_();
        PathNavigation navigation = mob.m_21573_();
        BlockPos origin = mob.m_20183_();
        double baseAngle = direction == null ? 0.0 : Math.atan2(direction.f_82481_, direction.f_82479_);
        for (int attempt = 0; attempt < 10; attempt++) {
            double angle = baseAngle + (random.m_188500_() * 2.0 - 1.0) * maxXzRadians;
            double distance = Math.sqrt(random.m_188500_()) * radius;
            int dy = random.m_188503_(2 * yRange + 1) - yRange;
            BlockPos pos = new BlockPos(origin.m_123341_() + (int) Math.round(Math.cos(angle) * distance),
                    origin.m_123342_() + dy, origin.m_123343_() + (int) Math.round(Math.sin(angle) * distance));
            int top = origin.m_123342_() + yRange;
            int bottom = origin.m_123342_() - yRange;
            while (pos.m_123342_() < top && !level.m_8055_(pos).m_60812_(level, pos).m_83281_()) {
                pos = pos.m_7494_();
            }
            while (pos.m_123342_() > bottom && !navigation.m_6342_(pos)) {
                pos = pos.m_7495_();
            }
            if (level.m_8055_(pos).m_60812_(level, pos).m_83281_() && navigation.m_6342_(pos)
                    && !level.m_6425_(pos).m_205070_(FluidTags.f_13131_)) {
                // This returns the first try that fits. Vanilla scores all 10 tries by the mob's
                // walk target value and returns the best one.
                return Vec3.m_82539_(pos);
            }
        }
        return null;
    }
}
