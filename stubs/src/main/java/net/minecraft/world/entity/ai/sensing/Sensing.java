// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.ai.sensing.Sensing (SRG names), for the brivibex mod.
// Line of sight from the mob's eyes to the other entity's eyes (block colliders only, 128 blocks
// at most), cached per entity until the next tick.
package net.minecraft.world.entity.ai.sensing;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Sensing {
    private final Mob mob;
    private final IntSet seen = new IntOpenHashSet();
    private final IntSet unseen = new IntOpenHashSet();

    public Sensing(Mob mob) {
        this.mob = mob;
    }

    /** tick: forget the cache */
    public void m_26789_() {
        this.seen.clear();
        this.unseen.clear();
    }

    /** hasLineOfSight */
    public boolean m_148306_(Entity entity) {
        int id = entity.m_19879_();
        if (this.seen.contains(id)) {
            return true;
        }
        if (this.unseen.contains(id)) {
            return false;
        }
        boolean visible = this.computeLineOfSight(entity);
        (visible ? this.seen : this.unseen).add(id);
        return visible;
    }

    private boolean computeLineOfSight(Entity entity) {
        if (entity.m_9236_() != this.mob.m_9236_()) {
            return false;
        }
        Vec3 from = this.mob.m_146892_();
        Vec3 to = entity.m_146892_();
        if (to.m_82557_(from) > 128.0 * 128.0) {
            return false;
        }
        return this.mob.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this.mob)).m_6662_() == HitResult.Type.MISS;
    }
}
