/*
 * Implements a self-steering underwater torpedo that homes on one player, arms a fuse on contact,
 * on a miss, at its age limit or when it loses its target, and then bursts. `configure` records
 * the mother and target IDs and sets the launch velocity. Each server update picks a motion from
 * one of three states (fuse counting, out of water, guided), moves the entity itself, and stores
 * that motion in `persistentMotion`, so the next update continues from it. The fuse sits in synced
 * entity data so the client model can pulse with it. Steering counters, fuse and motion are all
 * written to and read back from the saved tag.
 */
package net.brivibex.entity.infected.motherbarnacle;

import java.util.UUID;

import javax.annotation.Nullable;

import net.brivibex.system.noise.NoiseSuppression;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.SmoothSwimmingMoveControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.navigation.WaterBoundPathNavigation;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class TorpedoKidEntity extends WaterAnimal {

    /**
     * -1 means unarmed; any other value is the number of ticks since arming, and detonation
     * happens when it reaches `FUSE_DURATION`.
     */
    private static final EntityDataAccessor<Integer> DATA_FUSE =
            SynchedEntityData.m_135353_(TorpedoKidEntity.class, EntityDataSerializers.f_135028_);

    /**
     * The model divides the fuse by a literal 40.0F, so change both values together.
     */
    private static final int FUSE_DURATION = 40;
    /**
     * Compared against the entity's age counter `f_19797_`, so after 240 ticks a guided torpedo
     * arms itself.
     */
    private static final int MAX_LIFETIME = 240;
    private static final double SPEED = 0.160D;
    private static final double TURN_RATE = 0.032D;
    private static final double BLAST_RADIUS = 4.25D;
    private static final float BLAST_DAMAGE = 16.0F;

    @Nullable
    private UUID motherUUID;

    @Nullable
    private UUID targetUUID;

    /**
     * Smallest squared distance to the target seen while guided; starting at MAX_VALUE lets the
     * first sample replace it.
     */
    private double closestTargetDistanceSq = Double.MAX_VALUE;
    private boolean approachedTarget;
    /**
     * Random phase in [0, 2π) so torpedoes launched together do not wobble in step.
     */
    private double wobbleOffset;
    private int dryTicks;
    private int guidanceLossTicks;
    private int movingAwayTicks;

    public TorpedoKidEntity(EntityType<? extends WaterAnimal> type, Level level) {
        super(type, level);
        m_20242_(true);
        m_20225_(true);
        f_21342_ = new SmoothSwimmingMoveControl(this, 85, 10, 0.02F, 0.10F, true);
        wobbleOffset = level.f_46441_.m_188500_() * Math.PI * 2.0D;
        f_21364_ = 0;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 6.0D)
                .m_22268_(Attributes.f_22284_, 0.0D)
                .m_22268_(Attributes.f_22279_, SPEED)
                .m_22268_(Attributes.f_22277_, 40.0D)
                .m_22268_(Attributes.f_22278_, 0.20D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Starts unarmed.
        f_19804_.m_135372_(DATA_FUSE, -1);
    }

    @Override
    protected void m_8099_() {
        // No goals: the torpedo is steered directly every tick.
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        return new WaterBoundPathNavigation(this, level);
    }

    /**
     * Aims from the current position, so call it after the entity is placed. The direction is
     * normalised, jittered by Gaussian noise (0.22 horizontal, 0.14 vertical), then normalised
     * again and scaled, so the launch speed is always exactly `SPEED` whatever the jitter.
     */
    public void configure(MotherBarnacleEntity mother, Player target) {
        this.motherUUID = mother.m_20148_();
        this.targetUUID = target.m_20148_();
        Vec3 initial = target.m_146892_()
                .m_82546_(m_20182_())
                .m_82541_()
                .m_82520_(f_19796_.m_188583_() * 0.22D,
                        f_19796_.m_188583_() * 0.14D,
                        f_19796_.m_188583_() * 0.22D)
                .m_82541_()
                .m_82490_(SPEED);
        setPersistentMotion(initial);
    }

    /**
     * Returns false whenever no mother was recorded, because equals(null) is false; `motherId`
     * itself must not be null.
     */
    public boolean isSpawnedBy(UUID motherId) {
        return motherId.equals(motherUUID);
    }

    public int getFuseTicks() {
        return f_19804_.m_135370_(DATA_FUSE);
    }

    @Override
    public void m_8119_() {
        // Clears velocity before the inherited update so that the explicit move further down is
        // what applies the chosen motion.
        if (!m_9236_().f_46443_) {
            m_20256_(Vec3.f_82478_);
        }
        super.m_8119_();

        if (m_9236_().f_46443_) {
            return;
        }
        if (!(m_9236_() instanceof ServerLevel serverLevel)) {
            m_146870_();
            return;
        }

        Vec3 motion;
        int fuse = getFuseTicks();
        // While armed, the torpedo stays still and counts up. For example, a stored value of 39
        // becomes 40, which reaches `FUSE_DURATION`, so it detonates and returns before any move.
        if (fuse >= 0) {
            motion = Vec3.f_82478_;
            f_19804_.m_135381_(DATA_FUSE, fuse + 1);
            if (fuse + 1 >= FUSE_DURATION) {
                detonate(serverLevel);
                return;
            }
        } else if (!m_20069_()) {
            dryTicks++;
            if (dryTicks > 20 && dryTicks % 20 == 0) {
                m_6469_(m_269291_().m_269483_(), 2.0F);
            }
            motion = getPersistentMotion().m_82490_(0.72D);
        } else {
            dryTicks = 0;
            Player target = resolveTarget(serverLevel);
            // The fallback motion here is zeroed by the armed check below, since `startFuse` has
            // just set the fuse to 0.
            if (target == null || f_19797_ > MAX_LIFETIME) {
                startFuse();
                motion = getPersistentMotion();
            } else {
                motion = guideToward(target);
                checkMissedTarget(target, motion);
                // Touching the target's box, with this box grown by 0.25 on each side, arms the
                // fuse.
                if (m_20191_().m_82400_(0.25D).m_82381_(target.m_20191_())) {
                    startFuse();
                }
            }
        }

        // Catches every path that armed the fuse during this update, so an armed torpedo never
        // moves.
        if (getFuseTicks() >= 0) {
            motion = Vec3.f_82478_;
        }
        m_6478_(MoverType.SELF, motion);
        // Storing the motion is what lets the next update steer or decay from this update's
        // heading.
        setPersistentMotion(motion);
        updateRotation(motion);
        playMovementWaterSound(motion);
        f_19812_ = true;
    }

    private void playMovementWaterSound(Vec3 motion) {
        // Plays only in water, while unarmed, and when the speed is above 0.01 (squared 1e-4); it
        // fires on every 12th tick of age.
        if (!m_20069_() || getFuseTicks() >= 0 || motion.m_82556_() < 1.0E-4D) {
            return;
        }
        if (f_19797_ % 12 == 0) {
            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_11918_,
                    SoundSource.HOSTILE, 0.85F, 0.80F + f_19796_.m_188501_() * 0.25F);
        }
    }

    private Vec3 persistentMotion = Vec3.f_82478_;

    private Vec3 getPersistentMotion() {
        // A near-zero motion is replaced with a forward push along +Z with a slight rise, so the
        // normalisation in `guideToward` never works on a zero vector.
        if (persistentMotion.m_82556_() < 1.0E-5D) {
            persistentMotion = new Vec3(0.0D, 0.02D, SPEED);
        }
        return persistentMotion;
    }

    private void setPersistentMotion(Vec3 motion) {
        persistentMotion = motion;
        m_20256_(motion);
    }

    /**
     * Blends 96.8% of the current heading with 3.2% of the direction to the target, then adds a
     * sideways wobble of up to ±0.055 and rescales to `SPEED`. For example, when heading +X with
     * the target along +Z, one update turns the heading by about 1.9°. The sideways vector is
     * horizontal and becomes zero if the heading is straight up or down.
     */
    private Vec3 guideToward(Player target) {
        Vec3 current = getPersistentMotion().m_82541_();
        Vec3 desired = target.m_146892_().m_82546_(m_20182_()).m_82541_();
        Vec3 perpendicular = new Vec3(-current.f_82481_, 0.0D, current.f_82479_);
        double wobble = Math.sin(f_19797_ * 0.19D + wobbleOffset) * 0.055D;
        Vec3 direction = current.m_82490_(1.0D - TURN_RATE)
                .m_82549_(desired.m_82490_(TURN_RATE))
                .m_82549_(perpendicular.m_82490_(wobble))
                .m_82541_();
        return direction.m_82490_(SPEED);
    }

    /**
     * Guidance counts as engaged only once within 10 blocks (squared 100). After that, any of
     * three things arms the fuse: a negative dot product (the target is behind), 6 straight
     * updates more than 1 squared unit past the closest approach, or 20 straight updates where
     * `m_21574_().m_148306_(target)` is false.
     */
    private void checkMissedTarget(Player target, Vec3 motion) {
        Vec3 toTarget = target.m_146892_().m_82546_(m_20182_());
        double distanceSq = toTarget.m_82556_();
        if (distanceSq < 100.0D) {
            approachedTarget = true;
        }
        if (distanceSq < closestTargetDistanceSq) {
            closestTargetDistanceSq = distanceSq;
        }
        boolean passedTarget = approachedTarget && toTarget.m_82526_(motion) < 0.0D;
        boolean movingAway = approachedTarget && distanceSq > closestTargetDistanceSq + 1.0D;
        movingAwayTicks = movingAway ? movingAwayTicks + 1 : 0;
        guidanceLossTicks = m_21574_().m_148306_(target) ? 0 : guidanceLossTicks + 1;

        if (passedTarget || movingAwayTicks >= 6 || guidanceLossTicks >= 20) {
            startFuse();
        }
    }

    @Nullable
    private Player resolveTarget(ServerLevel level) {
        if (targetUUID == null) {
            return null;
        }
        Player target = level.m_46003_(targetUUID);
        // Any player that fails these checks yields null, which makes the caller arm the fuse.
        return target != null && target.m_6084_() && !target.m_7500_()
                && !target.m_5833_() ? target : null;
    }

    /**
     * Only the first call has an effect; later calls leave the running count alone.
     */
    private void startFuse() {
        if (getFuseTicks() < 0) {
            f_19804_.m_135381_(DATA_FUSE, 0);
            persistentMotion = Vec3.f_82478_;
            m_20256_(Vec3.f_82478_);
            f_19812_ = true;
        }
    }

    /**
     * `mother` is null when no ID was recorded or the lookup finds nothing; the damage source is
     * still built with it.
     */
    private void detonate(ServerLevel level) {
        Entity mother = motherUUID == null ? null : level.m_8791_(motherUUID);
        DamageSource source = level.m_269111_().m_269036_(this, mother);
        NoiseSuppression.runSilently(() -> {
            // The box query is followed by a distance check because the box corners reach past the
            // spherical radius.
            AABB area = m_20191_().m_82400_(BLAST_RADIUS);
            for (Player player : level.m_6443_(Player.class, area,
                    candidate -> candidate.m_6084_() && !candidate.m_7500_() && !candidate.m_5833_())) {
                double distance = m_20270_(player);
                if (distance > BLAST_RADIUS) {
                    continue;
                }
                // Falloff spans 1.6 × radius (6.8 blocks): 16 damage at the centre, 6 at the
                // 4.25-block edge.
                float damage = BLAST_DAMAGE * (float) (1.0D - distance / (BLAST_RADIUS * 1.6D));
                player.m_6469_(source, Math.max(2.0F, damage));
                // Knocks each hit player 0.35 horizontally away from the blast and adds 0.15
                // upward.
                Vec3 push = player.m_20182_().m_82546_(m_20182_()).m_82541_().m_82490_(0.35D);
                player.m_20256_(player.m_20184_().m_82520_(push.f_82479_, 0.15D, push.f_82481_));
                player.f_19864_ = true;
            }
            level.m_8767_(ParticleTypes.f_123813_, m_20185_(), m_20186_(), m_20189_(), 1, 0.05D, 0.05D, 0.05D, 0.0D);
            level.m_8767_(ParticleTypes.f_123795_, m_20185_(), m_20186_(), m_20189_(), 18, 0.60D, 0.45D, 0.60D, 0.08D);
        });
        // Removal happens after the silent block, once the damage and particles are done.
        m_146870_();
    }

    /**
     * Skips near-zero motion so that an armed or stalled torpedo keeps its last facing.
     */
    private void updateRotation(Vec3 motion) {
        if (motion.m_82556_() < 1.0E-5D) {
            return;
        }
        // Yaw is offset by -90°, so motion along +Z, where atan2 gives 90°, faces 0°.
        m_146922_((float) (Math.atan2(motion.f_82481_, motion.f_82479_) * (180.0D / Math.PI)) - 90.0F);
        m_146926_((float) (-(Math.atan2(motion.f_82480_, motion.m_165924_()) * (180.0D / Math.PI))));
        f_20883_ = m_146908_();
        f_20885_ = m_146908_();
    }

    @Override
    public boolean m_6040_() {
        return true;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (motherUUID != null) {
            tag.m_128362_("Mother", motherUUID);
        }
        if (targetUUID != null) {
            tag.m_128362_("Target", targetUUID);
        }
        tag.m_128405_("Fuse", getFuseTicks());
        tag.m_128347_("ClosestDistanceSq", closestTargetDistanceSq);
        tag.m_128379_("ApproachedTarget", approachedTarget);
        tag.m_128347_("WobbleOffset", wobbleOffset);
        tag.m_128405_("DryTicks", dryTicks);
        tag.m_128405_("GuidanceLossTicks", guidanceLossTicks);
        tag.m_128405_("MovingAwayTicks", movingAwayTicks);
        tag.m_128347_("MotionX", persistentMotion.f_82479_);
        tag.m_128347_("MotionY", persistentMotion.f_82480_);
        tag.m_128347_("MotionZ", persistentMotion.f_82481_);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Mother")) {
            motherUUID = tag.m_128342_("Mother");
        }
        if (tag.m_128403_("Target")) {
            targetUUID = tag.m_128342_("Target");
        }
        // Restoring the fuse into synced data lets an armed torpedo resume its countdown after
        // loading.
        f_19804_.m_135381_(DATA_FUSE, tag.m_128451_("Fuse"));
        closestTargetDistanceSq = tag.m_128459_("ClosestDistanceSq");
        approachedTarget = tag.m_128471_("ApproachedTarget");
        wobbleOffset = tag.m_128459_("WobbleOffset");
        dryTicks = tag.m_128451_("DryTicks");
        guidanceLossTicks = tag.m_128451_("GuidanceLossTicks");
        movingAwayTicks = tag.m_128451_("MovingAwayTicks");
        // Only the field is restored; `getPersistentMotion` supplies the default heading if the
        // saved motion is zero.
        persistentMotion = new Vec3(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
    }
}
