/*
 * Makes a player-owned bee that rises above its owner and then dives at an enemy, damaging every
 * enemy in a wide box on arrival. configure must set the owner, target and locked position before
 * the first server tick, because a missing owner or lock discards the entity. For the first
 * APPEARANCE_TICKS ticks it drifts toward a point above the owner; after that it flies straight at
 * the locked position at 1.15 per tick. It calls impact when close enough or once MAX_FALL_TIME is
 * reached. Each tick, it is discarded unless the owner is a live ServerPlayer with a positive
 * KING_BEE stack.
 */
package net.brivibex.entity.augment;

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
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class KingBeeEntity extends Bee {
    private static final double IMPACT_RADIUS = 6.0D;
    private static final float IMPACT_DAMAGE = 40.0F;
    /**
     * Compared with f_19797_ counted from spawn, so it includes the APPEARANCE_TICKS of hovering;
     * impact happens at tick 300 even if the target has not been reached.
     */
    private static final int MAX_FALL_TIME = 300;
    private static final int APPEARANCE_TICKS = 40;

    private UUID ownerId;
    private UUID targetId;
    /**
     * Aims at the target's middle: its position raised by half of m_20206_. Refreshed each tick
     * while the target resolves, and kept after the target is lost.
     */
    private Vec3 lockedTargetPosition;

    public KingBeeEntity(EntityType<? extends Bee> type, Level level) {
        super(type, level);
        this.f_21364_ = 0;
        this.m_21557_(true);
        this.m_20242_(true);
        this.f_19794_ = true;
        this.f_19811_ = true;
        this.m_6842_(false);
        this.m_20331_(true);
        this.m_20225_(true);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
    }

    public void configure(ServerPlayer owner, LivingEntity target) {
        this.ownerId = owner.m_20148_();
        this.targetId = target.m_20148_();
        // Set at once so that the first tick does not discard the entity for lacking a lock.
        this.lockedTargetPosition = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D);
    }

    @Override
    public void m_8119_() {
        if (!this.m_9236_().f_46443_) {
            this.m_20256_(Vec3.f_82478_);
        }
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            return;
        }
        if (!(this.m_9236_() instanceof ServerLevel serverLevel) || this.ownerId == null) {
            this.m_146870_();
            return;
        }
        Player rawOwner = serverLevel.m_46003_(this.ownerId);
        if (!(rawOwner instanceof ServerPlayer owner) || !owner.m_6084_()
            || AugmentSelectionService.getStack(owner, AugmentEffectHandler.KING_BEE) <= 0) {
            this.m_146870_();
            return;
        }
        if (this.m_20145_()) {
            this.m_6842_(false);
        }

        LivingEntity target = this.resolveTarget(serverLevel);
        if (target != null) {
            this.lockedTargetPosition = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D);
        }
        // There is no target search here, so without a lock from configure or saved NBT the entity
        // is discarded.
        if (this.lockedTargetPosition == null) {
            this.m_146870_();
            return;
        }
        // Hovers above the owner before diving at the target
        if (this.f_19797_ <= APPEARANCE_TICKS) {
            // The hover point is the owner's position raised by m_20206_ plus 7.
            Vec3 displayPosition = owner.m_20182_().m_82520_(0.0D, owner.m_20206_() + 7.0D, 0.0D);
            Vec3 correction = displayPosition.m_82546_(this.m_20182_());
            // Each hover tick moves 18% of the remaining gap: 10 blocks away it moves 1.8, then
            // 1.476 on the next tick. Gaps under 0.1 blocks (0.01 squared) are left alone, and
            // velocity is not set during hovering.
            if (correction.m_82556_() > 0.01D) {
                this.m_6478_(MoverType.SELF, correction.m_82490_(0.18D));
            }
            // Copies the owner's yaw while hovering.
            this.m_146922_(owner.m_146908_());
            this.f_20883_ = this.m_146908_();
            this.f_19812_ = true;
            return;
        }

        Vec3 toTarget = this.lockedTargetPosition.m_82546_(this.m_20182_());
        // Impact triggers within 1.75 blocks of the lock (3.0625 is 1.75 squared) or once f_19797_
        // reaches MAX_FALL_TIME.
        if (toTarget.m_82556_() <= 3.0625D || this.f_19797_ >= MAX_FALL_TIME) {
            this.impact(serverLevel, owner);
            return;
        }
        // Each dive step has a length of exactly 1.15 toward the lock, with no separate cap.
        Vec3 motion = toTarget.m_82541_().m_82490_(1.15D);
        this.m_6478_(MoverType.SELF, motion);
        this.m_20256_(motion);
        // Yaw changes only with horizontal motion and is atan2(z, x) in degrees minus 90; for
        // example, motion along +z gives 0.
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
        this.targetId = null;
        return null;
    }

    private void impact(ServerLevel level, ServerPlayer owner) {
        // impact is only reached after the owner check in m_8119_, so the damage source always
        // carries the owner.
        DamageSource damageSource = level.m_269111_().m_269104_(this, owner);
        NoiseSuppression.runSilently(() -> {
            level.m_8767_(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
            level.m_8767_(ParticleTypes.f_123796_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 50, 2.5D, 0.45D, 2.5D, 0.12D);
            level.m_5594_(null, this.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.8F, 0.65F);
            // Each enemy touching the box inflated by IMPACT_RADIUS takes IMPACT_DAMAGE once, and
            // then the bee is removed.
            for (LivingEntity entity : level.m_6443_(LivingEntity.class,
                this.m_20191_().m_82400_(IMPACT_RADIUS), this::isEnemy)) {
                entity.m_6469_(damageSource, IMPACT_DAMAGE);
            }
        });
        this.m_146870_();
    }

    private boolean isEnemy(LivingEntity entity) {
        // Also excludes KingBeeEntity, which the missile's own check does not.
        return entity.m_6084_() && !(entity instanceof Player) && !(entity instanceof BeeMissileEntity)
            && !(entity instanceof KingBeeEntity)
            && (entity.m_6095_().m_204039_(ModTags.EntityTypes.INFECTED) || entity instanceof Enemy);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Null fields are not written. m_7378_ restores only keys that are present, and the
        // position needs all three coordinates.
        if (this.ownerId != null) {
            tag.m_128362_("KingBeeOwner", this.ownerId);
        }
        if (this.targetId != null) {
            tag.m_128362_("KingBeeTarget", this.targetId);
        }
        if (this.lockedTargetPosition != null) {
            tag.m_128347_("KingBeeTargetX", this.lockedTargetPosition.f_82479_);
            tag.m_128347_("KingBeeTargetY", this.lockedTargetPosition.f_82480_);
            tag.m_128347_("KingBeeTargetZ", this.lockedTargetPosition.f_82481_);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("KingBeeOwner")) {
            this.ownerId = tag.m_128342_("KingBeeOwner");
        }
        if (tag.m_128403_("KingBeeTarget")) {
            this.targetId = tag.m_128342_("KingBeeTarget");
        }
        if (tag.m_128441_("KingBeeTargetX") && tag.m_128441_("KingBeeTargetY") && tag.m_128441_("KingBeeTargetZ")) {
            this.lockedTargetPosition = new Vec3(tag.m_128459_("KingBeeTargetX"), tag.m_128459_("KingBeeTargetY"), tag.m_128459_("KingBeeTargetZ"));
        }
    }
}
