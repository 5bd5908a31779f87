// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal (SRG names), for the brivibex mod.
// Random stroll that never picks water (DefaultRandomPos already refuses it) and looks farther
// for land while the mob is in water.
package net.minecraft.world.entity.ai.goal;

import javax.annotation.Nullable;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        super(mob, speedModifier);
    }

    @Override
    @Nullable
    protected Vec3 m_7037_() {
        // Null here has no fallback, unlike Minecraft.
        return this.f_25725_.m_20069_() ? DefaultRandomPos.m_148403_(this.f_25725_, 15, 7) : super.m_7037_();
    }
}
