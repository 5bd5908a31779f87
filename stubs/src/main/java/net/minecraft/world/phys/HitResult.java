// Stand-in of Minecraft 1.20.1 net.minecraft.world.phys.HitResult (SRG names), for the brivibex mod.
// Where a ray or projectile hit, and whether it hit a block, an entity or nothing.
package net.minecraft.world.phys;

public abstract class HitResult {
    protected final Vec3 f_82445_;

    protected HitResult(Vec3 location) {
        this.f_82445_ = location;
    }

    public Vec3 m_82450_() {
        return f_82445_;
    }

    public abstract Type m_6662_();

    public enum Type {
        MISS,
        BLOCK,
        ENTITY
    }
}
