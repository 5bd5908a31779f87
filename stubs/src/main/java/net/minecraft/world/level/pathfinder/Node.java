// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.pathfinder.Node (SRG names), for the brivibex mod.
// One block position of a path.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

public class Node {
    public final int f_77271_;
    public final int f_77272_;
    public final int f_77273_;

    public Node(int x, int y, int z) {
        this.f_77271_ = x;
        this.f_77272_ = y;
        this.f_77273_ = z;
    }

    /** distanceManhattan(BlockPos) */
    public float m_77304_(BlockPos pos) {
        return Math.abs(pos.m_123341_() - this.f_77271_) + Math.abs(pos.m_123342_() - this.f_77272_)
                + Math.abs(pos.m_123343_() - this.f_77273_);
    }
}
