// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.ai.navigation.GroundPathNavigation (SRG names), for the brivibex mod.
// Walking paths: each step goes one block in x or z toward the target, on the same level, one
// block up (a jump, with head room) or down a drop of up to 3 blocks; water counts as floor when
// the mob can float.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;

public class GroundPathNavigation extends PathNavigation {
    public GroundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected boolean m_7632_() {
        // Minecraft also allows path updates while the mob is a passenger; the stub does not.
        return this.f_26494_.m_20096_() || this.f_26494_.m_20069_() || this.f_26494_.m_20077_();
    }

    @Override
    @Nullable
    protected Node nextNode(Node cur, BlockPos target) {
        int rx = target.m_123341_() - cur.f_77271_;
        int rz = target.m_123343_() - cur.f_77273_;
        boolean xFirst = Math.abs(rx) >= Math.abs(rz);
        Node next = null;
        for (int i = 0; i < 2 && next == null; i++) {
            boolean alongX = xFirst == (i == 0);
            int r = alongX ? rx : rz;
            if (r != 0) {
                next = this.walk(cur, alongX ? Integer.signum(r) : 0, alongX ? 0 : Integer.signum(r));
            }
        }
        return next;
    }

    @Nullable
    private Node walk(Node cur, int dx, int dz) {
        int x = cur.f_77271_ + dx;
        int z = cur.f_77273_ + dz;
        int y = cur.f_77272_;
        if (this.standable(x, y, z)) {
            return new Node(x, y, z);
        }
        if (this.open(cur.f_77271_, y + 1, cur.f_77273_) && this.standable(x, y + 1, z)) {
            return new Node(x, y + 1, z);
        }
        for (int drop = 1; drop <= 3 && this.open(x, y - drop + 1, z); drop++) {
            if (this.standable(x, y - drop, z)) {
                return new Node(x, y - drop, z);
            }
        }
        return null;
    }

    private boolean standable(int x, int y, int z) {
        BlockPos feet = new BlockPos(x, y, z);
        return this.open(x, y, z) && (this.solid(feet.m_7495_()) || (this.m_26576_() && this.water(feet)));
    }
}
