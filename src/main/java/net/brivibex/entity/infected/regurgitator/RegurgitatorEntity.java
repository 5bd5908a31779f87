/*
 * Keeps this hostile mob's target under server-side control each tick and sets how it looks: a
 * synced variant from 1 to 3, stored in saved data, plus its goals and sounds. A target is dropped
 * when it is dead, is a creative or spectator player, is more than 55 blocks away, or has been out
 * of sight for more than 120 ticks in a row. Line of sight is sampled only every fifth tick and
 * cached. Each drop starts a 20-tick cooldown that other code can read through
 * isRetargetOnCooldown, and while a usable target remains the body and head are snapped to face
 * it.
 */
package net.brivibex.entity.infected.regurgitator;

import javax.annotation.Nullable;

import net.brivibex.core.ModSounds;
import net.brivibex.entity.infected.regurgitator.goal.RegurgitatorHighGroundGoal;
import net.brivibex.entity.infected.regurgitator.goal.RegurgitatorRangedAttackGoal;
import net.brivibex.entity.infected.regurgitator.goal.RegurgitatorVisualTargetGoal;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsTargetGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class RegurgitatorEntity extends PathfinderMob {

    private static final int MAX_TARGET_MEMORY = 120;
    private static final int RETARGET_COOLDOWN = 20;
    private static final int VISIBILITY_CHECK_INTERVAL = 5;
    private static final double MAX_CHASE_RANGE = 55.0D;
    private static final double MAX_CHASE_RANGE_SQ = MAX_CHASE_RANGE * MAX_CHASE_RANGE;

    /**
     * Counts consecutive ticks in which the cached sight check was false; it is reset when sight
     * returns, when a new non-null target is set, and on every forced drop.
     */
    private int targetMemoryTicks = 0;
    /**
     * Set to 20 by each forced drop and lowered by one per server tick, so it reads zero again 20
     * ticks later.
     */
    private int retargetCooldown = 0;
    /**
     * May be up to four ticks out of date; it starts true for each new target so memory does not
     * count before the first real check.
     */
    private boolean cachedLineOfSight;
    // Always kept within 1..3
    private static final EntityDataAccessor<Integer> DATA_VARIANT =
            SynchedEntityData.m_135353_(RegurgitatorEntity.class, EntityDataSerializers.f_135028_);

    public RegurgitatorEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        // Picks 1, 2 or 3 with equal odds on the server, and clients take it from the synced data;
        // loading saved data later overwrites this roll.
        if (!level.f_46443_) {
            this.setVariant(1 + level.f_46441_.m_188503_(3));
        }
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Registers the default of 1 before the constructor body runs, so the server roll and any
        // loaded value overwrite it.
        this.f_19804_.m_135372_(DATA_VARIANT, 1);
    }

    @Override
    public int m_213860_() {
        return 8;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22284_, 2.0D)
                .m_22268_(Attributes.f_22279_, 0.18D)
                .m_22268_(Attributes.f_22281_, 0.0D)
                .m_22268_(Attributes.f_22277_, 32.0D)
                .m_22268_(Attributes.f_22278_, 0.1D);
    }

    /**
     * Lower numbers run first; the target selector tries retaliation before the 28-block visual
     * search.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new RegurgitatorRangedAttackGoal(this));
        this.f_21345_.m_25352_(2, new RegurgitatorHighGroundGoal(this));
        this.f_21345_.m_25352_(3, new MoveTowardsTargetGoal(this, 0.85D, 32.0F));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.6D));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new RegurgitatorVisualTargetGoal(this, 28.0D));
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // All target bookkeeping happens on the server only; clients get the result through normal
        // sync.
        if (this.m_9236_().f_46443_) return;

        if (retargetCooldown > 0) retargetCooldown--;

        LivingEntity target = this.m_5448_();
        if (target == null) {
            this.targetMemoryTicks = 0;
        } else {
            // With an interval of 5, sight is checked on ticks 0, 5, 10 and so on, and the other
            // ticks reuse the stored answer.
            if ((f_19797_ % VISIBILITY_CHECK_INTERVAL) == 0) {
                this.cachedLineOfSight = this.m_21574_().m_148306_(target);
            }

            // Compares squared distance with 55² = 3025, which avoids a square root; a target at
            // 56 blocks has 3136 and is dropped.
            boolean tooFar = this.m_20280_(target) > MAX_CHASE_RANGE_SQ;
            // Usability is checked first, so a dead or creative target is dropped at once,
            // whatever its distance or visibility.
            if (!isUsableTarget(target)) {
                forceDropTarget();
            } else if (tooFar) {
                forceDropTarget();
            } else if (!this.cachedLineOfSight) {
                targetMemoryTicks++;
                // The drop comes on the 121st consecutive tick without sight; one sighting in
                // between resets the count to zero.
                if (targetMemoryTicks > MAX_TARGET_MEMORY) {
                    forceDropTarget();
                }
            } else {
                this.targetMemoryTicks = 0;
            }
        }

        // Reads the target again because the branch above may have just cleared it.
        LivingEntity locked = this.m_5448_();
        if (locked != null && isUsableTarget(locked)) {
            lockFacingTo(locked);
        }
    }

    /**
     * Runs the base setter, then for a non-null target assumes sight and clears memory; a null
     * target leaves both fields alone.
     */
    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        super.m_6710_(target);
        if (target != null) {
            this.cachedLineOfSight = true;
            this.targetMemoryTicks = 0;
        }
    }

    public boolean isRetargetOnCooldown() {
        return retargetCooldown > 0;
    }

    /**
     * Calls the base setter directly, so the override above is skipped and this method clears
     * memory itself.
     */
    private void forceDropTarget() {
        this.retargetCooldown = RETARGET_COOLDOWN;
        this.targetMemoryTicks = 0;
        super.m_6710_(null);
    }

    private boolean isUsableTarget(LivingEntity target) {
        if (!target.m_6084_()) return false;
        if (target instanceof Player player) {
            return !player.m_7500_() && !player.m_5833_();
        }
        return true;
    }

    /**
     * Turns the eye-to-eye vector into yaw and pitch in degrees; a target straight along +z (dx 0,
     * dz 1) gives atan2 of 90° minus 90, so a yaw of 0.
     */
    private void lockFacingTo(LivingEntity target) {
        Vec3 to = target.m_146892_().m_82546_(this.m_146892_());
        double dx = to.f_82479_;
        double dy = to.f_82480_;
        double dz = to.f_82481_;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // Bails out when both eyes coincide within 1e-4, since the angles would then be undefined.
        if (horizontal < 1.0e-4 && Math.abs(dy) < 1.0e-4) return;

        float yaw = (float)(Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0f;
        // The sign is flipped, so a target above (dy > 0) gives a negative pitch.
        float pitch = (float)-(Math.atan2(dy, horizontal) * (180.0D / Math.PI));

        this.m_146922_(yaw);
        this.m_146926_(pitch);
        this.f_20883_ = yaw;
        // Copies the same yaw into four more fields so all of them agree with the new facing this
        // tick.
        this.f_20884_ = yaw;
        this.f_20885_ = yaw;
        this.f_20886_ = yaw;
        this.m_21563_().m_24960_(target, 360.0f, 360.0f);
    }

    public int getVariant() {
        return this.f_19804_.m_135370_(DATA_VARIANT);
    }

    public void setVariant(int variant) {
        // Clamps into 1..3, so 0 becomes 1 and 7 becomes 3.
        this.f_19804_.m_135381_(DATA_VARIANT, Math.max(1, Math.min(3, variant)));
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Variant", getVariant());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Tag type 3 is the NBT int type; if the key is missing or holds another type, the
        // constructor's random roll is kept.
        if (tag.m_128425_("Variant", 3)) {
            this.setVariant(tag.m_128451_("Variant"));
        }
    }

    @Nullable
    @Override
    protected SoundEvent m_7515_() {
        return ModSounds.REGURGITATOR_AMBIENT.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) {
        return ModSounds.REGURGITATOR_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.REGURGITATOR_DEATH.get();
    }

    @Override
    public int m_8100_() {
        return 120;
    }
}
