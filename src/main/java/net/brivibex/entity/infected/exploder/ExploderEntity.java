/*
 * Runs a hostile mob that chases a target, stops within 3 blocks, swells for 60 ticks and then
 * explodes, knocking back nearby living entities and giving players a contamination effect. On the
 * server, the per-tick method checks the current target every tick. It drops the target when the
 * target dies, goes beyond 20 blocks, or stays unseen too long, and it advances the swell counter.
 * The swell count and a variant from 1 to 3 live in synced entity data, so ExploderModel can read
 * them through getSwellProgress and isSwelling on clients. The server-side swelling flag and both
 * synced values are also written to and restored from saved tags.
 */
package net.brivibex.entity.infected.exploder;

import java.util.List;

import javax.annotation.Nullable;

import net.brivibex.core.ModSounds;
import net.brivibex.effect.ModEffects;
import net.brivibex.entity.infected.exploder.goal.ExploderVisualTargetGoal;
import net.brivibex.system.sensing.InfectedVisionSensor;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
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
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class ExploderEntity extends PathfinderMob {

    /**
     * Synced tick count of the current swell; it is 0 whenever no swell is running, which
     * isSwelling relies on for clients.
     */
    private static final EntityDataAccessor<Integer> DATA_SWELL_TICKS =
            SynchedEntityData.m_135353_(ExploderEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Synced skin variant, held within 1..3 by setVariant.
     */
    private static final EntityDataAccessor<Integer> DATA_VARIANT =
            SynchedEntityData.m_135353_(ExploderEntity.class, EntityDataSerializers.f_135028_);

    /**
     * The counter reaches 1 on the tick swelling starts, and explode runs on the tick it reaches
     * 60.
     */
    private static final int MAX_SWELL_TICKS = 60;
    /**
     * Compared with squared distances, so swelling triggers within 3 blocks (3 * 3 = 9).
     */
    private static final double SWELL_TRIGGER_DIST_SQ = 9.0;
    /**
     * Reach of the knockback and contamination pass in explode, used both to grow the search box
     * and to trim it to a sphere.
     */
    private static final double EXPLOSION_RADIUS = 6.0;
    private static final float EXPLOSION_DAMAGE = 20.0f;
    /**
     * Both bounds are inclusive: explode picks 600 + nextInt(601), giving 600 to 1200 ticks.
     */
    private static final int CONTAMINATION_MIN_TICKS = 600;
    private static final int CONTAMINATION_MAX_TICKS = 1200;

    // Ticks the target has been out of sight, and cooldown after a forced target drop
    private int targetMemoryTicks = 0;
    private int retargetCooldown = 0;
    /**
     * A target unseen for more than this many consecutive ticks is dropped, so the 81st blind tick
     * clears it.
     */
    private static final int MAX_TARGET_MEMORY = 80;
    /**
     * Value forceDropTarget stores in retargetCooldown; it falls by one per server tick.
     */
    private static final int RETARGET_COOLDOWN = 40;

    private static final double MAX_CHASE_RANGE = 20.0;
    /**
     * Squared form of the 20-block chase limit (20 * 20 = 400), compared directly with the squared
     * distance to the target.
     */
    private static final double MAX_CHASE_RANGE_SQ = 400.0;

    /**
     * Once set, only resetSwell clears it, so a started swell keeps counting even if the held
     * target steps back beyond 3 blocks.
     */
    private boolean swelling = false;

    public ExploderEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        // Picks 1, 2 or 3 from the level's random source, on the server only; clients take it from
        // the synced data.
        if (!level.f_46443_)
            this.setVariant(level.f_46441_.m_188503_(3) + 1);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Both synced values start out as no swell and variant 1.
        this.f_19804_.m_135372_(DATA_SWELL_TICKS, 0);
        this.f_19804_.m_135372_(DATA_VARIANT, 1);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 40.0)
                .m_22268_(Attributes.f_22284_, 3.0)
                
                .m_22268_(Attributes.f_22279_, 0.22)
                .m_22268_(Attributes.f_22281_, 0.0)
                .m_22268_(Attributes.f_22277_, 60.0)
                .m_22268_(Attributes.f_22278_, 0.3);
    }

    @Override
    public int m_213860_() {
        return 12;
    }

    @Override
    protected void m_8099_() {
        // A lower number means a higher priority: floating outranks chasing, which outranks
        // strolling and looking around, and retaliating against an attacker outranks the visual
        // targeting goal.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MoveTowardsTargetGoal(this, 1.0, 20.0f));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.6));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new ExploderVisualTargetGoal(this, 18.0));
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Targeting and swelling run on the server only, and only while alive, so a killed exploder
        // does not go off; clients see the swell through the synced tick count.
        if (this.m_9236_().f_46443_ || !this.m_6084_())
            return;

        if (this.retargetCooldown > 0) {
            // Only forceDropTarget raises this value.
            this.retargetCooldown--;
        }

        LivingEntity target = this.m_5448_();
        if (target != null) {
            boolean canSeeTarget = this.canActuallySeeTarget(target);
            boolean inRange = this.m_20280_(target) <= MAX_CHASE_RANGE_SQ;

            // Checks run in this order: dead, out of range, unseen. Each drop clears the swell and
            // starts the cooldown. For example, a visible target 25 blocks away has a squared
            // distance of 625, which is over 400, so it is dropped.
            if (!target.m_6084_()) {
                this.forceDropTarget();
                resetSwell();
            } else if (!inRange) {
                this.forceDropTarget();
                resetSwell();
            } else if (!canSeeTarget) {
                // Counts consecutive blind ticks; any tick with the target seen resets it to 0 in
                // the branch below.
                this.targetMemoryTicks++;
                if (this.targetMemoryTicks > MAX_TARGET_MEMORY) {
                    this.forceDropTarget();
                    resetSwell();
                }
            } else {
                this.targetMemoryTicks = 0;
            }

            // Start swelling once a living target, still held after the checks above, is within
            // trigger distance
            if (this.m_5448_() != null && target.m_6084_()) {
                double distSq = this.m_20280_(target);
                if (distSq <= SWELL_TRIGGER_DIST_SQ) {
                    this.startSwelling();
                }
            }
        } else {
            // With no target, the blind count and any swell in progress are cleared every tick.
            this.targetMemoryTicks = 0;
            resetSwell();
        }

        // Runs after the target checks, so a swell reset this tick does not advance.
        if (this.swelling) {
            int currentSwell = this.getSwellTicks();
            currentSwell++;
            this.setSwellTicks(currentSwell);
            // Stops the current path on each swelling tick; together with the zero speed from
            // m_6113_, this keeps the mob in place.
            this.m_21573_().m_26573_();
            // The counter goes from 0 to 1 only on the first swelling tick, so the sound plays
            // once.
            if (currentSwell == 1) {
                this.m_5496_(ModSounds.EXPLODER_SWELL.get(), 1.5f, 1.0f);
            }
            // explode removes the entity, so the counter does not advance past 60.
            if (currentSwell >= MAX_SWELL_TICKS) {
                this.explode();
            }
        }
    }

    /**
     * Only raises the flag; the per-tick method advances the counter, and repeated calls while
     * swelling change nothing.
     */
    private void startSwelling() {
        if (!this.swelling) {
            this.swelling = true;
        }
    }

    /**
     * Clears both the server flag and the synced counter, so clients stop showing the swell too.
     */
    private void resetSwell() {
        this.swelling = false;
        this.setSwellTicks(0);
    }

    private void explode() {
        this.m_5496_(ModSounds.EXPLODER_EXPLODE.get(), 3.0f, 0.8f);
        this.m_9236_().m_254849_(this, this.m_20185_(), this.m_20186_(), this.m_20189_(), 3.0f,
                Level.ExplosionInteraction.MOB);

        // Growing the bounding box by 6 on every side gives a cube; the distance check in the loop
        // drops entities in its corners.
        AABB area = this.m_20191_().m_82400_(EXPLOSION_RADIUS);
        List<LivingEntity> targets = this.m_9236_().m_6443_(LivingEntity.class, area,
                (e) -> e.m_6084_() && e != this);
        for (LivingEntity entity : targets) {
            double dist = this.m_20270_(entity);
            if (dist > EXPLOSION_RADIUS)
                continue;

            // Falls off linearly with distance: 0 blocks gives 1.0, 3 blocks gives 0.5 and 6
            // blocks gives 0.0.
            double knockbackMult = 1.0 - dist / EXPLOSION_RADIUS;
            Vec3 knockDir = entity.m_20182_().m_82546_(this.m_20182_()).m_82541_();
            // When the two positions nearly coincide, the difference gives no usable direction, so
            // a random horizontal direction with a small upward part is used instead.
            if (knockDir.m_82556_() < 0.001) {
                knockDir = new Vec3(this.f_19796_.m_188583_(), 0.3, this.f_19796_.m_188583_()).m_82541_();
            }

            // The push is added to the current velocity. Horizontally it is up to 2.0; vertically
            // it is 0.6 plus 0.4 times the direction's y. For example, an entity 3 blocks away at
            // the same height gets 1.0 sideways and 0.6 up.
            double knockStrength = 2.0 * knockbackMult;
            entity.m_20256_(entity.m_20184_()
                    .m_82520_(knockDir.f_82479_ * knockStrength, 0.6 + knockDir.f_82480_ * 0.4,
                            knockDir.f_82481_ * knockStrength));
            entity.f_19864_ = true;

            // Only players get contamination; other living entities get knockback alone.
            if (entity instanceof Player) {
                int duration = CONTAMINATION_MIN_TICKS + this.f_19796_.m_188503_(CONTAMINATION_MAX_TICKS
                        - CONTAMINATION_MIN_TICKS + 1);
                entity.m_7292_(new MobEffectInstance(ModEffects.CONTAMINATION.get(), duration, 0, false,
                        true, true));
            }
        }

        // The game event is emitted before the exploder is removed, and removal ends its ticking,
        // so it explodes once.
        this.m_146850_(GameEvent.f_157812_);
        this.m_146870_();
    }

    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        super.m_6710_(target);
    }

    /**
     * Lets outside code see whether a forced drop happened within the last 40 ticks.
     */
    public boolean isRetargetOnCooldown() {
        return this.retargetCooldown > 0;
    }

    /**
     * Clears the target through the superclass setter, resets the blind count and starts the
     * cooldown; callers reset the swell themselves.
     */
    private void forceDropTarget() {
        this.retargetCooldown = RETARGET_COOLDOWN;
        this.targetMemoryTicks = 0;
        super.m_6710_(null);
    }

    private boolean canActuallySeeTarget(LivingEntity target) {
        // A target counts as seen only when the mob's sensing check and InfectedVisionSensor's
        // field-of-view test both pass.
        if (!this.m_21574_().m_148306_(target)) {
            return false;
        }
        if (!InfectedVisionSensor.isInFieldOfView(this, target)) {
            return false;
        }
        return true;
    }

    @Override
    public float m_6113_() {
        // Zero speed while the server flag is set keeps movement goals from moving the mob during
        // the swell.
        if (this.swelling) {
            return 0.0f;
        }
        return super.m_6113_();
    }

    public int getSwellTicks() {
        return this.f_19804_.m_135370_(DATA_SWELL_TICKS);
    }

    public void setSwellTicks(int ticks) {
        this.f_19804_.m_135381_(DATA_SWELL_TICKS, ticks);
    }

    public float getSwellProgress(float partialTick) {
        int swell = this.getSwellTicks();
        // For example, 30 ticks with partialTick 0.5 gives 30.5 / 60, about 0.51; the partial tick
        // is added only while swelling, and a full swell gives 1.0.
        return (swell + (this.isSwelling() ? partialTick : 0.0f)) / MAX_SWELL_TICKS;
    }

    public boolean isSwelling() {
        // Clients only have the synced tick count, which stays above 0 while swelling.
        return this.swelling || this.getSwellTicks() > 0;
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
        // Saving the flag and the counter together lets a mob saved mid-swell resume from the same
        // tick after loading.
        super.m_7380_(tag);
        tag.m_128405_("Variant", this.getVariant());
        tag.m_128405_("SwellTicks", this.getSwellTicks());
        tag.m_128379_("Swelling", this.swelling);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Variant is read only when stored with tag type 3, while the swell keys just need to be
        // present; loaded values go through the same setters, so the variant is clamped again.
        if (tag.m_128425_("Variant", 3)) {
            this.setVariant(tag.m_128451_("Variant"));
        }
        if (tag.m_128441_("SwellTicks")) {
            this.setSwellTicks(tag.m_128451_("SwellTicks"));
        }
        if (tag.m_128441_("Swelling")) {
            this.swelling = tag.m_128471_("Swelling");
        }
    }

    @Nullable
    protected SoundEvent m_7515_() {
        return ModSounds.EXPLODER_AMBIENT.get();
    }

    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.EXPLODER_HURT.get();
    }

    protected SoundEvent m_5592_() {
        return ModSounds.EXPLODER_DEATH.get();
    }

    @Override
    public int m_8100_() {
        return 140;
    }
}
