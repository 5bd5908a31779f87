// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal (SRG names), for the brivibex mod.
// Wandering flight: a random open, dry spot up to 8 blocks ahead (within 90 degrees of the view
// direction) and 7 up or down; a spot inside terrain is lifted 1-3 blocks above it.
package net.minecraft.world.entity.ai.goal;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class WaterAvoidingRandomFlyingGoal extends WaterAvoidingRandomStrollGoal {
    public WaterAvoidingRandomFlyingGoal(PathfinderMob mob, double speedModifier) {
        super(mob, speedModifier);
    }

    @Override
    @Nullable
    protected Vec3 m_7037_() {
        PathfinderMob mob = this.f_25725_;
        RandomSource random = mob.m_217043_();
        Level level = mob.m_9236_();
        Vec3 view = mob.m_20252_(0.0F);
        BlockPos origin = mob.m_20183_();
        double baseAngle = Math.atan2(view.f_82481_, view.f_82479_);
        for (int attempt = 0; attempt < 10; attempt++) {
            double angle = baseAngle + (random.m_188500_() * 2.0 - 1.0) * Math.PI / 2.0;
            double distance = Math.sqrt(random.m_188500_()) * 8.0;
            BlockPos pos = new BlockPos(origin.m_123341_() + (int) Math.round(Math.cos(angle) * distance),
                    origin.m_123342_() + random.m_188503_(15) - 7,
                    origin.m_123343_() + (int) Math.round(Math.sin(angle) * distance));
            if (solid(level, pos)) {
                int lift = 1 + random.m_188503_(3);
                for (int i = 0; i < 16 && solid(level, pos); i++) {
                    pos = pos.m_7494_();
                }
                for (int i = 1; i < lift && !solid(level, pos.m_7494_()); i++) {
                    pos = pos.m_7494_();
                }
            }
            if (!solid(level, pos) && !level.m_6425_(pos).m_205070_(FluidTags.f_13131_)) {
                return Vec3.m_82539_(pos);
            }
        }
        // When all 10 tries fail this stub gives null, so the goal does not start; Minecraft's
        // version instead falls back to a second search that also accepts spots in air or water.
        return null;
    }

    private static boolean solid(Level level, BlockPos pos) {
        return !level.m_8055_(pos).m_60812_(level, pos).m_83281_();
    }
}
