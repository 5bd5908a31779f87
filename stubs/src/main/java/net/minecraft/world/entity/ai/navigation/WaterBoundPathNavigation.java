// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.ai.navigation.WaterBoundPathNavigation (SRG names), for the brivibex mod.
// Swimming paths: straight 3D steps through water blocks, usable only while the mob is in water.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;

public class WaterBoundPathNavigation extends PathNavigation {
    public WaterBoundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected boolean m_7632_() {
        return this.f_26494_.m_20069_();
    }

    @Override
    public boolean m_6342_(BlockPos pos) {
        return !this.f_26495_.m_8055_(pos).m_60804_(this.f_26495_, pos);
    }

    @Override
    @Nullable
    protected Node nextNode(Node cur, BlockPos target) {
        return this.step3D(cur, target, true);
    }
}
