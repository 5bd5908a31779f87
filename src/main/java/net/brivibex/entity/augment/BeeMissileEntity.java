/*
 * Makes a player-owned bee projectile that orbits its owner while it has no locked position, then
 * flies to the locked position and explodes. Each server tick it checks that the owner is a live
 * ServerPlayer with a positive BEE_MISSILES stack and refreshes the locked position from its
 * tracked target. From tick 20 on, it picks the nearest enemy not already claimed by another
 * missile of the same owner. moveMissile applies the speed cap and the facing for both orbiting
 * and flight, and detonate damages enemies in a box and removes the missile. The owner, target,
 * locked position and orbit offset are saved to and read from NBT.
 */
package net.brivibex.entity.augment;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.brivibex.core.ModTags;
import net.brivibex.system.augment.AugmentEffectHandler;
import net.brivibex.system.augment.AugmentSelectionService;
import net.brivibex.system.noise.NoiseSuppression;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class BeeMissileEntity extends Bee {
    /**
     * Inflates the owner's bounding box, not the missile's, when searching for new targets.
     */
    private static final double SEARCH_RANGE = 32.0D;
    /**
     * The blast hits enemies whose boxes touch the missile's box inflated by this amount on every
     * side.
     */
    private static final double BLAST_RADIUS = 2.25D;
    private static final float BLAST_DAMAGE = 20.0F;
    /**
     * Compared with f_19797_ only while no position is locked, so a locked missile can outlive it.
     */
    private static final int MAX_LIFETIME = 400;

    private UUID ownerId;
    private UUID targetId;
    /**
     * Kept after the target is lost, so the missile still flies to the last known spot and
     * detonates there.
     */
    private Vec3 lockedTargetPosition;
    /**
     * Phase shift added to the orbit angle; missiles with different offsets sit at different
     * points on the same circle.
     */
    private float orbitOffset;

    public BeeMissileEntity(EntityType<? extends Bee> type, Level level) {
        super(type, level);
        this.f_21364_ = 0;
        this.m_20242_(true);
        this.m_21557_(true);
        this.f_19794_ = true;
        this.m_20331_(true);
        this.m_20225_(true);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
    }

    /**
     * Must run before the first server tick, because the tick discards a missile whose ownerId is
     * still null.
     */
    public void configure(ServerPlayer owner, float orbitOffset) {
        this.ownerId = owner.m_20148_();
        this.orbitOffset = orbitOffset;
    }

    public boolean isOwnedBy(UUID playerId) {
        // Also false once m_213877_ reports true.
        return playerId.equals(this.ownerId) && !this.m_213877_();
    }

    @Override
    public void m_8119_() {
        if (!this.m_9236_().f_46443_) {
            // Velocity is cleared before the inherited m_8119_ runs, so that call starts from zero
            // motion; the missile's own motion comes later from moveMissile or orbit.
            this.m_20256_(Vec3.f_82478_);
        }
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            return;
        }
        // Discarded when the level is not a ServerLevel or no owner was set, for example when
        // configure was never called.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel) || this.ownerId == null) {
            this.m_146870_();
            return;
        }
        Player rawOwner = serverLevel.m_46003_(this.ownerId);
        // The missile lasts only while its owner is a ServerPlayer passing m_6084_ with at least
        // one BEE_MISSILES stack.
        if (!(rawOwner instanceof ServerPlayer owner) || !owner.m_6084_()
            || AugmentSelectionService.getStack(owner, AugmentEffectHandler.BEE_MISSILES) <= 0) {
            this.m_146870_();
            return;
        }

        LivingEntity target = this.resolveTarget(serverLevel);
        if (target != null) {
            this.lockedTargetPosition = target.m_146892_();
        } else if (this.lockedTargetPosition == null && this.f_19797_ >= 20) {
            target = this.findNearestTarget(serverLevel, owner);
            if (target != null) {
                this.targetId = target.m_20148_();
                this.lockedTargetPosition = target.m_146892_();
            }
        }

        if (this.lockedTargetPosition == null) {
            // Without a lock, the missile orbits only while the owner is in combat and f_19797_
            // has not passed MAX_LIFETIME; if either check fails, the missile is discarded.
            if (!AugmentEffectHandler.isInCombat(owner)) {
                this.m_146870_();
            } else if (this.f_19797_ > MAX_LIFETIME) {
                this.m_146870_();
            } else {
                this.orbit(owner);
            }
            return;
        }

        Vec3 toLockedTarget = this.lockedTargetPosition.m_82546_(this.m_20182_());
        // Detonates once within 1.45 blocks of the locked position
        if (toLockedTarget.m_82556_() <= 2.1025D) {
            this.detonate(serverLevel);
            return;
        }
        // Uses 0.62 as both the requested step length and the cap, so each flight tick moves the
        // full 0.62 toward the lock.
        this.moveMissile(toLockedTarget.m_82541_().m_82490_(0.62D), 0.62D);
    }

    private void orbit(ServerPlayer owner) {
        // Example: at f_19797_ 10 with offset 0, the angle is 2.0 radians, giving a point 2 blocks
        // from the owner horizontally and about 1.5 + sin(1.4) * 0.45 ≈ 1.94 blocks above.
        double angle = this.f_19797_ * 0.20D + this.orbitOffset;
        Vec3 desired = owner.m_20182_().m_82520_(
            Math.cos(angle) * 2.0D,
            1.5D + Math.sin(angle * 0.7D) * 0.45D,
            Math.sin(angle) * 2.0D
        );
        // Steering requests 28% of the remaining gap each tick, capped at 0.48 by moveMissile.
        this.moveMissile(desired.m_82546_(this.m_20182_()).m_82490_(0.28D), 0.48D);
    }

    private void moveMissile(Vec3 requestedMotion, double maxSpeed) {
        Vec3 motion = requestedMotion;
        // Compares squared lengths: a requested step of length 1.0 with maxSpeed 0.48 is rescaled
        // to length 0.48, and shorter steps pass unchanged.
        if (motion.m_82556_() > maxSpeed * maxSpeed) {
            motion = motion.m_82541_().m_82490_(maxSpeed);
        }
        this.m_6478_(MoverType.SELF, motion);
        this.m_20256_(motion);
        // Yaw changes only with horizontal motion. It is atan2(z, x) in degrees minus 90, so
        // motion along +x gives -90.
        if (motion.m_165925_() > 0.0001D) {
            this.m_146922_((float)(Math.atan2(motion.f_82481_, motion.f_82479_) * (180.0D / Math.PI)) - 90.0F);
            this.f_20883_ = this.m_146908_();
        }
        this.f_19812_ = true;
    }

    @Nullable
    private LivingEntity resolveTarget(ServerLevel level) {
        if (this.targetId == null) {
            return null;
        }
        if (level.m_8791_(this.targetId) instanceof LivingEntity target && this.isEnemy(target)) {
            return target;
        }
        // Clears targetId when the entity is missing or no longer passes isEnemy; the locked
        // position is left as it is.
        this.targetId = null;
        return null;
    }

    @Nullable
    private LivingEntity findNearestTarget(ServerLevel level, ServerPlayer owner) {
        Set<UUID> reservedTargets = new HashSet<>();
        // Collects the targets already held by this owner's other live missiles so they are not
        // picked again. Every entity from m_8583_ is scanned each time this runs.
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof BeeMissileEntity missile && missile != this && this.ownerId.equals(missile.ownerId)
                && missile.targetId != null && !missile.m_213877_()) {
                reservedTargets.add(missile.targetId);
            }
        }
        // Candidates come from the owner's box inflated by SEARCH_RANGE, but the nearest is
        // measured from the missile with m_20280_. Returns null when every candidate is excluded.
        return level.m_6443_(LivingEntity.class, owner.m_20191_().m_82400_(SEARCH_RANGE),
                candidate -> candidate != owner && this.isEnemy(candidate) && !reservedTargets.contains(candidate.m_20148_())).stream()
            .min(Comparator.comparingDouble(this::m_20280_))
            .orElse(null);
    }

    private boolean isEnemy(LivingEntity entity) {
        // Players and other missiles are never enemies. Any other entity qualifies if it passes
        // m_6084_ and is either tagged INFECTED or implements Enemy.
        return entity.m_6084_() && !(entity instanceof Player) && !(entity instanceof BeeMissileEntity)
            && (entity.m_6095_().m_204039_(ModTags.EntityTypes.INFECTED) || entity instanceof Enemy);
    }

    private void detonate(ServerLevel level) {
        Player owner = this.ownerId == null ? null : level.m_46003_(this.ownerId);
        // If the owner cannot be found in the level, the damage source is built without an owner.
        DamageSource damageSource = owner == null
            ? level.m_269111_().m_269285_(this)
            : level.m_269111_().m_269104_(this, owner);
        NoiseSuppression.runSilently(() -> {
            level.m_8767_(ParticleTypes.f_123813_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 2, 0.25D, 0.25D, 0.25D, 0.0D);
            level.m_8767_(ParticleTypes.f_123759_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 18, 0.65D, 0.45D, 0.65D, 0.08D);
            level.m_5594_(null, this.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.2F, 1.35F);
            // Each enemy touching the box inflated by BLAST_RADIUS takes BLAST_DAMAGE once, and
            // the missile is removed afterwards whether or not anything was hit.
            for (LivingEntity entity : level.m_6443_(LivingEntity.class,
                this.m_20191_().m_82400_(BLAST_RADIUS), this::isEnemy)) {
                entity.m_6469_(damageSource, BLAST_DAMAGE);
            }
        });
        this.m_146870_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (this.ownerId != null) {
            // Null fields are not written, and m_7378_ restores each field only when its key is
            // present.
            tag.m_128362_("MissileOwner", this.ownerId);
        }
        if (this.targetId != null) {
            tag.m_128362_("MissileTarget", this.targetId);
        }
        if (this.lockedTargetPosition != null) {
            tag.m_128347_("LockedTargetX", this.lockedTargetPosition.f_82479_);
            tag.m_128347_("LockedTargetY", this.lockedTargetPosition.f_82480_);
            tag.m_128347_("LockedTargetZ", this.lockedTargetPosition.f_82481_);
        }
        tag.m_128350_("OrbitOffset", this.orbitOffset);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("MissileOwner")) {
            this.ownerId = tag.m_128342_("MissileOwner");
        }
        if (tag.m_128403_("MissileTarget")) {
            this.targetId = tag.m_128342_("MissileTarget");
        }
        // The locked position is restored only when all three coordinates are present; a partial
        // record leaves it null.
        if (tag.m_128441_("LockedTargetX") && tag.m_128441_("LockedTargetY") && tag.m_128441_("LockedTargetZ")) {
            this.lockedTargetPosition = new Vec3(tag.m_128459_("LockedTargetX"), tag.m_128459_("LockedTargetY"), tag.m_128459_("LockedTargetZ"));
        }
        // Read without a presence check, unlike the other fields.
        this.orbitOffset = tag.m_128457_("OrbitOffset");
    }
}
