// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.ai.navigation.FlyingPathNavigation (SRG names), for the brivibex mod.
// Flying paths: straight 3D steps through open blocks; any spot is a valid destination.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;

public class FlyingPathNavigation extends PathNavigation {
    // Door handling has no effect on straight paths; the settings are kept as given.
    private boolean canOpenDoors;
    private boolean canPassDoors = true;

    public FlyingPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    /** setCanOpenDoors */
    public void m_26440_(boolean canOpenDoors) {
        this.canOpenDoors = canOpenDoors;
    }

    /** setCanPassDoors */
    public void m_26443_(boolean canPassDoors) {
        this.canPassDoors = canPassDoors;
    }

    /**
     * Minecraft returns false while riding, unless floating in liquid; here always true.
     */
    @Override
    protected boolean m_7632_() {
        return true;
    }

    @Override
    public boolean m_6342_(BlockPos pos) {
        return !this.solid(pos);
    }

    @Override
    @Nullable
    protected Node nextNode(Node cur, BlockPos target) {
        return this.step3D(cur, target, false);
    }
}
