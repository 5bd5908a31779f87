// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.ai.navigation.PathNavigation (SRG names), for the brivibex mod.
// Plain navigation: a path is a straight block-by-block line toward the target (subclasses decide
// which blocks a step may use); tick feeds the next node to the mob's MoveControl, advances on
// arrival and gives up when the mob makes no progress for 100 ticks.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob f_26494_;
    protected final Level f_26495_;
    @Nullable
    protected Path f_26496_;
    protected double f_26497_;
    private boolean canFloat;
    private int tick;
    private int lastStuckCheck;
    private Vec3 lastStuckCheckPos;

    public PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
        this.f_26495_ = level;
    }

    /** canUpdatePath: whether the mob may start or follow a path now. */
    protected abstract boolean m_7632_();

    /** The node one step from cur toward target, or null when every way forward is blocked. */
    @Nullable
    protected abstract Node nextNode(Node cur, BlockPos target);

    /** isStableDestination */
    public boolean m_6342_(BlockPos pos) {
        BlockPos below = pos.m_7495_();
        return this.f_26495_.m_8055_(below).m_60804_(this.f_26495_, below);
    }

    /** setCanFloat */
    public void m_7008_(boolean canFloat) {
        // This stub only stores the flag and no path reads it. In vanilla, setCanFloat passes it
        // to the node evaluator, which lets paths cross water.
        this.canFloat = canFloat;
    }

    /** canFloat */
    public boolean m_26576_() {
        return this.canFloat;
    }

    /** createPath(entity, accuracy) */
    @Nullable
    public Path m_6570_(Entity entity, int accuracy) {
        return this.m_7864_(entity.m_20183_(), accuracy);
    }

    /** createPath(pos, accuracy): partial when blocked or beyond the follow range; canReach tells. */
    @Nullable
    public Path m_7864_(BlockPos target, int accuracy) {
        if (target == null || !this.m_7632_()) {
            return null;
        }
        AttributeInstance follow = this.f_26494_.m_21051_(Attributes.f_22277_);
        int maxSteps = Math.max(16, (int) ((follow == null ? 16.0 : follow.m_22135_()) * 2.0));
        BlockPos start = this.f_26494_.m_20183_();
        Node cur = new Node(start.m_123341_(), start.m_123342_(), start.m_123343_());
        List<Node> nodes = new ArrayList<>();
        while (nodes.size() < maxSteps && cur.m_77304_(target) > accuracy) {
            // Steps here are greedy straight moves toward the target. Vanilla searches nodes with
            // its A* path finder, so its paths can route around obstacles.
            Node next = this.nextNode(cur, target);
            if (next == null) {
                break;
            }
            nodes.add(next);
            cur = next;
        }
        return new Path(nodes, cur.m_77304_(target) <= accuracy);
    }

    /** moveTo(x, y, z, speed) */
    public boolean m_26519_(double x, double y, double z, double speed) {
        return this.m_26536_(this.m_7864_(BlockPos.m_274561_(x, y, z), 1), speed);
    }

    /** moveTo(entity, speed) */
    public boolean m_5624_(Entity entity, double speed) {
        Path path = this.m_6570_(entity, 1);
        return path != null && this.m_26536_(path, speed);
    }

    /** moveTo(path, speed): false when there is no path or nothing left to walk. */
    public boolean m_26536_(@Nullable Path path, double speed) {
        this.f_26496_ = path;
        if (path == null || this.m_26571_()) {
            return false;
        }
        this.f_26497_ = speed;
        this.lastStuckCheck = this.tick;
        this.lastStuckCheckPos = this.f_26494_.m_20182_();
        return true;
    }

    /** isDone */
    public boolean m_26571_() {
        return this.f_26496_ == null || this.f_26496_.m_77392_();
    }

    /** isInProgress */
    public boolean m_26572_() {
        return !this.m_26571_();
    }

    /** stop */
    public void m_26573_() {
        this.f_26496_ = null;
    }

    /** tick: advancing and stuck checks only while a path may be followed (e.g. not mid-air for walkers). */
    public void m_7638_() {
        this.tick++;
        if (this.m_26571_()) {
            return;
        }
        Mob mob = this.f_26494_;
        if (this.m_7632_()) {
            Node node = this.f_26496_.m_77401_();
            double width = mob.m_20205_();
            double reach = width > 0.75 ? width / 2.0 : 0.75 - width / 2.0;
            if (Math.abs(mob.m_20185_() - (node.f_77271_ + 0.5)) < reach
                    && Math.abs(mob.m_20189_() - (node.f_77273_ + 0.5)) < reach
                    && Math.abs(mob.m_20186_() - node.f_77272_) < 1.0) {
                this.f_26496_.m_77374_();
            }
            if (this.tick - this.lastStuckCheck > 100) {
                // Same yardstick as vanilla: a quarter of what the current speed covers in 100 ticks.
                float speed = mob.m_6113_();
                float scaled = speed >= 1.0F ? speed : speed * speed;
                double needed = scaled * 100.0F * 0.25F;
                if (mob.m_20182_().m_82557_(this.lastStuckCheckPos) < needed * needed) {
                    this.m_26573_();
                }
                this.lastStuckCheck = this.tick;
                this.lastStuckCheckPos = mob.m_20182_();
            }
        }
        if (!this.m_26571_()) {
            Node next = this.f_26496_.m_77401_();
            mob.m_21566_().m_6849_(next.f_77271_ + 0.5, next.f_77272_, next.f_77273_ + 0.5, this.f_26497_);
        }
    }

    /** True when the mob's body (its height in blocks) fits at x, y, z without touching a collision shape. */
    protected boolean open(int x, int y, int z) {
        int height = Math.max(1, (int) Math.ceil(this.f_26494_.m_20206_()));
        for (int i = 0; i < height; i++) {
            if (this.solid(new BlockPos(x, y + i, z))) {
                return false;
            }
        }
        return true;
    }

    protected boolean solid(BlockPos pos) {
        return !this.f_26495_.m_8055_(pos).m_60812_(this.f_26495_, pos).m_83281_();
    }

    protected boolean water(BlockPos pos) {
        return this.f_26495_.m_6425_(pos).m_205070_(FluidTags.f_13131_);
    }

    /** A 3D step along the axis with the most distance left, trying the other axes when blocked. */
    @Nullable
    protected Node step3D(Node cur, BlockPos target, boolean needWater) {
        int[] r = {target.m_123341_() - cur.f_77271_, target.m_123342_() - cur.f_77272_, target.m_123343_() - cur.f_77273_};
        Integer[] order = {0, 1, 2};
        java.util.Arrays.sort(order, (a, b) -> Math.abs(r[b]) - Math.abs(r[a]));
        for (int axis : order) {
            if (r[axis] == 0) {
                continue;
            }
            int s = Integer.signum(r[axis]);
            int x = cur.f_77271_ + (axis == 0 ? s : 0);
            int y = cur.f_77272_ + (axis == 1 ? s : 0);
            int z = cur.f_77273_ + (axis == 2 ? s : 0);
            if (this.open(x, y, z) && (!needWater || this.water(new BlockPos(x, y, z)))) {
                return new Node(x, y, z);
            }
        }
        return null;
    }
}
