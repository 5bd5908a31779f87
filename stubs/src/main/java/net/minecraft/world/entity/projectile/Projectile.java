// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.projectile.Projectile (SRG names), for the brivibex mod.
// An entity with an owner (kept by UUID, resolved on the server), shot with a direction, speed and
// spread; hits go to onHit, which dispatches to onHitEntity / onHitBlock. It ignores its owner
// until it has left the owner's box.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    @Nullable
    private UUID ownerUUID;
    @Nullable
    private Entity cachedOwner;
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /** setOwner */
    public void m_5602_(@Nullable Entity owner) {
        this.ownerUUID = owner == null ? null : owner.m_20148_();
        this.cachedOwner = owner;
    }

    /** getOwner */
    @Nullable
    public Entity m_19749_() {
        if (this.cachedOwner != null && !this.cachedOwner.m_213877_()) {
            return this.cachedOwner;
        }
        if (this.ownerUUID != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            this.cachedOwner = serverLevel.m_8791_(this.ownerUUID);
            return this.cachedOwner;
        }
        return null;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (this.ownerUUID != null) {
            tag.m_128362_("Owner", this.ownerUUID);
        }
        if (this.leftOwner) {
            tag.m_128379_("LeftOwner", true);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            this.ownerUUID = tag.m_128342_("Owner");
            this.cachedOwner = null;
        }
        this.leftOwner = tag.m_128471_("LeftOwner");
    }

    @Override
    public void m_8119_() {
        if (!this.leftOwner) {
            Entity owner = this.m_19749_();
            this.leftOwner = owner == null || !owner.m_20191_().m_82381_(this.m_20191_().m_82400_(1.0));
        }
        super.m_8119_();
    }

    /** shoot: direction normalised, Gaussian spread scaled by inaccuracy, then the speed; faces the motion. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 motion = new Vec3(x, y, z).m_82541_().m_82520_(
                this.f_19796_.m_188583_() * 0.0075 * inaccuracy,
                this.f_19796_.m_188583_() * 0.0075 * inaccuracy,
                this.f_19796_.m_188583_() * 0.0075 * inaccuracy).m_82490_(velocity);
        this.m_20256_(motion);
        this.updateRotation(motion);
    }

    protected void updateRotation(Vec3 motion) {
        double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        this.m_146922_((float) (Math.atan2(motion.f_82479_, motion.f_82481_) * 180.0 / Math.PI));
        this.m_146926_((float) (Math.atan2(motion.f_82480_, horizontal) * 180.0 / Math.PI));
    }

    /** canHitEntity: live, non-spectator entities other than itself; the owner only once left. */
    protected boolean m_5603_(Entity target) {
        if (target == this || !target.m_6084_() || target instanceof Projectile
                || (target instanceof Player player && player.m_5833_())) {
            return false;
        }
        return this.leftOwner || target != this.m_19749_();
    }

    /** onHit */
    protected void m_6532_(HitResult result) {
        if (result.m_6662_() == HitResult.Type.ENTITY) {
            this.m_5790_((EntityHitResult) result);
        } else if (result.m_6662_() == HitResult.Type.BLOCK) {
            // Minecraft's onHitBlock also calls the hit block state's onProjectileHit, while the
            // one here does nothing.
            this.m_8060_((BlockHitResult) result);
        }
    }

    /** onHitEntity */
    protected void m_5790_(EntityHitResult result) {
    }

    /** onHitBlock */
    protected void m_8060_(BlockHitResult result) {
    }
}
