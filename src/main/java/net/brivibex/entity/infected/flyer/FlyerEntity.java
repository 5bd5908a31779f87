/*
 * Defines a flying mob with no gravity. It finds targets through a hurt-by goal and
 * FlyerVisualTargetGoal, and each server tick m_8107_ drops the target if it is dead, farther than
 * 24 blocks, or out of sight for more than 60 ticks in a row. Each forced drop starts a 40-tick
 * cooldown, which other code can read through isRetargetOnCooldown. With no target, a scream
 * origin set by setScreamOrigin draws the mob along a flying path until it gets close, and gaining
 * a target clears that origin. The variant (1 to 3) lives in synced entity data and is saved to
 * NBT along with the scream origin.
 */
package net.brivibex.entity.infected.flyer;

import javax.annotation.Nullable;

import net.brivibex.core.ModSounds;
import net.brivibex.entity.infected.flyer.goal.FlyerAttackGoal;
import net.brivibex.entity.infected.flyer.goal.FlyerVisualTargetGoal;
import net.brivibex.system.sensing.InfectedVisionSensor;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * FlyerEntity — Flying zombie entity.
 *
 * Behavior:
 * - Flies around using FlyingMoveControl (no gravity)
 * - Visual acquisition via FlyerVisualTargetGoal
 * - Attack via FlyerAttackGoal
 * - 3 texture variants (1-3) chosen at random
 * - NoGravity, no fall damage, no knockback resistance
 */
public class FlyerEntity extends PathfinderMob {

    /**
     * Counts consecutive ticks without sight. The target is dropped when the count passes 60,
     * which happens on the 61st unseen tick.
     */
    private static final int MAX_TARGET_MEMORY = 60;     // ticks before losing target
    /**
     * Set by forceDropTarget and counted down once per server tick in m_8107_.
     */
    private static final int RETARGET_COOLDOWN = 40;       // ticks between re-targets
    private static final double MAX_CHASE_RANGE = 24.0;
    /**
     * Kept squared (576) so m_8107_ can compare it directly with a squared distance. It is larger
     * than the 20.0 passed to the visual goal, so a target can drift 4 blocks past that before a
     * range drop.
     */
    private static final double MAX_CHASE_RANGE_SQ = MAX_CHASE_RANGE * MAX_CHASE_RANGE;

    /**
     * Reset to 0 whenever the target is seen, dropped or absent, so only an unbroken run of unseen
     * ticks adds up.
     */
    private int targetMemoryTicks = 0;
    private int retargetCooldown = 0;
    private static final EntityDataAccessor<Integer> DATA_VARIANT =
            SynchedEntityData.m_135353_(FlyerEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Pending point to fly toward while idle. Null means none, and m_8107_ clears it on arrival or
     * as soon as a target exists.
     */
    @Nullable
    private BlockPos screamOrigin;

    public FlyerEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.f_21342_ = new FlyingMoveControl(this, 10, false);
        // Random variant (1-3), rolled on the server only; clients take its value from the synced
        // data.
        if (!level.f_46443_) {
            // The roll gives 0, 1 or 2, and adding 1 maps it to variants 1 to 3.
            this.setVariant(level.f_46441_.m_188503_(3) + 1);
        }
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Registers the variant with a default of 1, which is the value seen until the server's
        // rolled value is synced.
        this.f_19804_.m_135372_(DATA_VARIANT, 1);
    }

    // ═══════════════════════════════════════════════════════════════
    //  PATH NAVIGATION (Flying)
    // ═══════════════════════════════════════════════════════════════

    @Override
    protected PathNavigation m_6037_(Level level) {
        FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
        nav.m_26440_(false);
        nav.m_7008_(true);
        nav.m_26443_(true);
        return nav;
    }

    // ═══════════════════════════════════════════════════════════════
    //  ATTRIBUTES
    // ═══════════════════════════════════════════════════════════════

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 4.0)           // 2 hearts
                .m_22268_(Attributes.f_22284_, 0.0)
                .m_22268_(Attributes.f_22279_, 0.10)       // Slow wandering flight
                .m_22268_(Attributes.f_22280_, 0.10)         // Same for FlyingMoveControl
                .m_22268_(Attributes.f_22281_, 1.0)
                .m_22268_(Attributes.f_22277_, 48.0)        // Wide follow range
                .m_22268_(Attributes.f_22278_, 0.0);
    }

    // ═══════════════════════════════════════════════════════════════
    //  GOALS
    // ═══════════════════════════════════════════════════════════════

    @Override
    protected void m_8099_() {
        // Priority 0: Float (safety)
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Priority 1: Attack (primary behavior)
        this.f_21345_.m_25352_(1, new FlyerAttackGoal(this));
        // Priority 5: Random flying
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomFlyingGoal(this, 0.6));
        // Priority 6: Look around
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));

        // Target selector
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        // Visual acquisition ranks below HurtByTargetGoal at priority 1, so retaliation against an
        // attacker comes first.
        this.f_21346_.m_25352_(2, new FlyerVisualTargetGoal(this, 20.0));
    }

    // ═══════════════════════════════════════════════════════════════
    //  EXPERIENCE
    // ═══════════════════════════════════════════════════════════════

    @Override
    public int m_213860_() {
        return 2;
    }

    // ═══════════════════════════════════════════════════════════════
    //  TARGET MEMORY (keep target for duration)
    // ═══════════════════════════════════════════════════════════════

    @Override
    public void m_8107_() {
        // The base tick runs first, and the target checks below then act on its result.
        super.m_8107_();

        // Target memory and scream navigation run only on the server.
        if (m_9236_().f_46443_) return;

        // Counts down every server tick, with or without a target, so the 40-tick cooldown always
        // expires on time.
        if (retargetCooldown > 0) retargetCooldown--;

        LivingEntity target = m_5448_();
        if (target != null) {
            screamOrigin = null; // Cancel any scream navigation
            // Both tests are computed before the checks below, which run in order: dead, then out
            // of range, then unseen. A target that is dead or too far is dropped at once, with no
            // memory grace period.
            boolean canSeeTarget = canActuallySeeTarget(target);
            boolean inRange = m_20280_(target) <= MAX_CHASE_RANGE_SQ;

            if (!target.m_6084_()) {
                forceDropTarget();
            } else if (!inRange) {
                forceDropTarget();
            } else if (!canSeeTarget) {
                // With 60 as the limit, a target hidden for 3 seconds (60 ticks) is still kept,
                // and the 61st unseen tick drops it.
                targetMemoryTicks++;
                if (targetMemoryTicks > MAX_TARGET_MEMORY) {
                    forceDropTarget();
                }
            } else {
                targetMemoryTicks = 0;
            }
        } else {
            // Clears leftover memory so the next target starts with a full grace period.
            targetMemoryTicks = 0;

            // Navigate toward scream origin when idle
            if (screamOrigin != null) {
                // The check point is centered on the block column, 2 blocks above the origin
                // block. The path below aims 3 blocks above, so arrival is measured to a point one
                // block under the path's end.
                double distToOrigin = m_20275_(
                        screamOrigin.m_123341_() + 0.5,
                        screamOrigin.m_123342_() + 2.0,
                        screamOrigin.m_123343_() + 0.5);
                // Clearing the origin here means it is pathed to only once. A new call to
                // setScreamOrigin is needed to send the mob again.
                if (distToOrigin < 16.0) {
                    // Arrived at scream source, give up and resume wandering
                    screamOrigin = null;
                } else if (this.m_21573_().m_26571_()) {
                    // No active navigation → set path to scream origin
                    this.m_21573_().m_26519_(
                            screamOrigin.m_123341_() + 0.5,
                            screamOrigin.m_123342_() + 3.0,
                            screamOrigin.m_123343_() + 0.5,
                            1.0);
                }
            }
        }
    }

    // ═══════════════════════════════════════════════════════════════
    //  SETTER OVERRIDE
    // ═══════════════════════════════════════════════════════════════

    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        // forceDropTarget calls super.m_6710_ directly, so it does not pass through this override.
        super.m_6710_(target);
    }

    /**
     * True for 40 ticks after a forced drop.
     */
    public boolean isRetargetOnCooldown() {
        return retargetCooldown > 0;
    }

    /**
     * Resets the cooldown and memory together with clearing the target, so no stale count carries
     * over to the next target.
     */
    private void forceDropTarget() {
        retargetCooldown = RETARGET_COOLDOWN;
        targetMemoryTicks = 0;
        super.m_6710_(null);
    }

    /**
     * Line of sight is tested first, then the field of view from InfectedVisionSensor. Failing
     * either one makes m_8107_ count the tick as unseen.
     */
    private boolean canActuallySeeTarget(LivingEntity target) {
        if (!m_21574_().m_148306_(target)) return false;
        if (!InfectedVisionSensor.isInFieldOfView(this, target)) return false;
        return true;
    }

    /**
     * Only stores the position. m_8107_ acts on it only while the mob has no target, and passing
     * null cancels it.
     */
    public void setScreamOrigin(@Nullable BlockPos pos) {
        this.screamOrigin = pos;
    }

    // ═══════════════════════════════════════════════════════════════
    //  AI / PHYSICS
    // ═══════════════════════════════════════════════════════════════

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return false; // No fall damage (flying)
    }

    @Override
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {
        // No fall handling for flying entities
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    @Override
    public boolean m_20068_() {
        // Always true, so gravity never pulls the mob down. Vertical motion comes only from
        // m_7023_.
        return true; // NoGravity
    }

    @Override
    public void m_7023_(Vec3 travelVector) {
        // When this check fails, the method does nothing and the mob is not moved here.
        if (this.m_6109_()) {
            if (this.m_20069_()) {
                this.m_19920_(0.02F, travelVector);
                this.m_6478_(MoverType.SELF, this.m_20184_());
                // Water uses a fixed 0.02 acceleration and 0.8 damping. With no input, a speed of
                // 1.0 falls to about 0.107 after 10 ticks.
                this.m_20256_(this.m_20184_().m_82490_(0.8D));
            } else {
                this.m_19920_(this.m_6113_(), travelVector);
                this.m_6478_(MoverType.SELF, this.m_20184_());
                // In air the mob accelerates at its own speed value and keeps 91% of its velocity
                // each tick. A speed of 1.0 decays to about 0.389 after 10 ticks with no input.
                this.m_20256_(this.m_20184_().m_82490_(0.91D));
            }
        }
    }

    // ═══════════════════════════════════════════════════════════════
    //  VARIANT SYSTEM
    // ═══════════════════════════════════════════════════════════════

    public int getVariant() {
        return this.f_19804_.m_135370_(DATA_VARIANT);
    }

    public void setVariant(int variant) {
        // Clamps to 1 to 3, so 0 becomes 1, 7 becomes 3, and 2 stays 2.
        this.f_19804_.m_135381_(DATA_VARIANT, Math.max(1, Math.min(3, variant)));
    }

    // ═══════════════════════════════════════════════════════════════
    //  NBT
    // ═══════════════════════════════════════════════════════════════

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The variant is always written. The scream origin is written as three separate ints, and
        // only when one is set.
        tag.m_128405_("Variant", getVariant());
        if (screamOrigin != null) {
            tag.m_128405_("ScreamOriginX", screamOrigin.m_123341_());
            tag.m_128405_("ScreamOriginY", screamOrigin.m_123342_());
            tag.m_128405_("ScreamOriginZ", screamOrigin.m_123343_());
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The stored variant is applied only when the tag has the expected type. Otherwise the
        // constructor's roll stays, and setVariant clamps whatever is read.
        if (tag.m_128425_("Variant", 3)) {
            setVariant(tag.m_128451_("Variant"));
        }
        // Only the X key is checked for presence, which relies on m_7380_ writing all three keys
        // together.
        if (tag.m_128441_("ScreamOriginX")) {
            screamOrigin = new BlockPos(
                    tag.m_128451_("ScreamOriginX"),
                    tag.m_128451_("ScreamOriginY"),
                    tag.m_128451_("ScreamOriginZ"));
        }
    }

    // ═══════════════════════════════════════════════════════════════
    //  SOUNDS
    // ═══════════════════════════════════════════════════════════════

    @Override
    @Nullable
    protected SoundEvent m_7515_() {
        return ModSounds.FLYER_AMBIENT.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.FLYER_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.FLYER_DEATH.get();
    }

    @Override
    public int m_8100_() {
        return 100; // Ticks between ambient sounds
    }
}
