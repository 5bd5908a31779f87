/*
 * Defines a hostile infected mob that chooses players by sight or by being hurt, chases them, and
 * gives up on a target it loses. Each server tick in m_8107_ first counts down two cooldowns. It
 * then either checks the current target for life, range and sight, or, with no target, walks
 * toward a stored noise origin. Dropping a target starts a retarget cooldown that both the m_6710_
 * override and RunnerVisualTargetGoal read, so the mob refuses new targets for a while. A variant
 * from 1 to 4 is synced to clients and saved along with the noise origin.
 */
package net.brivibex.entity.infected.runner;

import javax.annotation.Nullable;

import net.brivibex.core.ModSounds;
import net.brivibex.entity.ai.goal.InfectedPileUpGoal;
import net.brivibex.entity.infected.runner.goal.RunnerVisualTargetGoal;
import net.brivibex.entity.infected.walker.goal.InfectedBreakBlockGoal;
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
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class RunnerEntity extends PathfinderMob {

    /**
     * Ticks a target may stay unseen before it is dropped; since the counter must exceed this, the
     * drop happens on the 81st unseen tick in a row.
     */
    private static final int MAX_TARGET_MEMORY = 80;
    /**
     * Ticks during which forceDropTarget makes the mob refuse new targets.
     */
    private static final int RETARGET_COOLDOWN = 40;
    private static final double MAX_CHASE_RANGE = 30.0;
    /**
     * Squared so it can be compared with the squared distance from m_20280_ without a square root:
     * 30 squared gives 900.
     */
    private static final double MAX_CHASE_RANGE_SQ = MAX_CHASE_RANGE * MAX_CHASE_RANGE;
    /**
     * Variant number shared with clients through the synced data; m_8097_ gives it a default of 1.
     */
    private static final EntityDataAccessor<Integer> DATA_VARIANT =
            SynchedEntityData.m_135353_(RunnerEntity.class, EntityDataSerializers.f_135028_);

    private int targetMemoryTicks = 0;
    private int retargetCooldown = 0;                          // cooldown tras perder el target
    private InfectedBreakBlockGoal breakBlockGoal;
    @Nullable
    private Vec3 lastPathTarget;
    /**
     * Ticks left before improvePursuitPath may compute another path.
     */
    private int repathCooldown;
    @Nullable
    private BlockPos noiseOrigin;

    public RunnerEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        // The random draw of 0 to 3 plus one keeps the variant in 1 to 4, the same range
        // setVariant and loading clamp to. It is rolled on the server only; clients take it from
        // the synced data.
        if (!level.f_46443_) {
            this.setVariant(level.f_46441_.m_188503_(4) + 1);
        }
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Registers the default of 1 so the slot already exists when the constructor's setVariant
        // writes to it.
        this.f_19804_.m_135372_(DATA_VARIANT, 1);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
            .m_22268_(Attributes.f_22276_, 8.0)
            .m_22268_(Attributes.f_22284_, 0.0)
            .m_22268_(Attributes.f_22279_, 0.44)
            .m_22268_(Attributes.f_22281_, 5.0)
            .m_22268_(Attributes.f_22277_, 60.0)
            .m_22268_(Attributes.f_22278_, 0.0);
    }

    @Override
    public int m_213860_() { return 7; }

    @Override
    protected void m_8099_() {
        // Lower numbers take precedence, so swimming, melee and block breaking come before piling
        // up, strolling and looking around; the order of these calls does not matter.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.0, false) {
            @Override
            protected double m_6639_(LivingEntity target) {
                // A fixed attack reach value of 1.5, whatever the target's size.
                return 1.5;
            }
        });
        // Kept in a field because m_8107_ and improvePursuitPath ask it whether a block is being
        // targeted.
        this.breakBlockGoal = new InfectedBreakBlockGoal(this);
        this.f_21345_.m_25352_(2, breakBlockGoal);

        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        this.f_21345_.m_25352_(4, new InfectedPileUpGoal(this));

        // Being hurt outranks sight; both set the target through the m_6710_ override, so both are
        // held off during the retarget cooldown.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new RunnerVisualTargetGoal(this, 24.0));
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (this.m_9236_().f_46443_) return;

        // Cooldowns drop before the checks, so a repath cooldown of 6 set on one tick allows the
        // next repath six ticks later.
        if (this.retargetCooldown > 0) {
            this.retargetCooldown--;
        }
        if (this.repathCooldown > 0) {
            this.repathCooldown--;
        }

        LivingEntity target = this.m_5448_();

        // MEMORIA DE TARGET
        if (target != null) {
            // A live target replaces any noise lead.
            this.noiseOrigin = null;
            boolean canSeeTarget = canActuallySeeTarget(target) || (breakBlockGoal != null && breakBlockGoal.hasBlockTarget()); // si hay bloque objetivo, contar como que ve
            boolean inRange = this.m_20280_(target) <= MAX_CHASE_RANGE_SQ;

            // Checks run in order: a dead target or one out of range is dropped at once, an unseen
            // one only after its memory runs out. Example: a target 31 blocks away gives 961,
            // which is above 900, so it is dropped even if visible.
            if (!target.m_6084_()) {
                forceDropTarget();
            } else if (!inRange) {
                forceDropTarget();
            } else if (!canSeeTarget) {
                this.targetMemoryTicks++;
                if (this.targetMemoryTicks > MAX_TARGET_MEMORY) {
                    forceDropTarget();
                }
            } else {
                this.targetMemoryTicks = 0;
            }

            improvePursuitPath(target);
        } else {
            this.targetMemoryTicks = 0;

            // Si venía por ruido, seguir hacia la fuente hasta converger.
            if (this.noiseOrigin != null) {
                // Aims at the block's horizontal centre; a distance value below 9.0 counts as
                // arrival, and the lead is forgotten.
                double distToOrigin = this.m_20275_(noiseOrigin.m_123341_() + 0.5, noiseOrigin.m_123342_(), noiseOrigin.m_123343_() + 0.5);
                if (distToOrigin < 9.0D) {
                    this.noiseOrigin = null;
                } else if (this.m_21573_().m_26571_()) {
                    this.m_21573_().m_26519_(noiseOrigin.m_123341_() + 0.5, noiseOrigin.m_123342_(), noiseOrigin.m_123343_() + 0.5, 1.2);
                }
            }
        }
    }

    /**
     * Bloquear reactivación por hurt/visual durante cooldown.
     */
    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        // Si hay cooldown activo y se intenta establecer un target, ignorar
        if (target != null && this.retargetCooldown > 0) {
            // Non-null targets are ignored while retargetCooldown is positive; null still passes,
            // so clearing a target always works.
            return;
        }
        super.m_6710_(target);
    }

    /**
     * Forzar que el mob pierda el target, ignorando cualquier restauración automática.
     * Bypassa la lógica de m_6710_ para evitar que se restaure el target.
     */
    private void forceDropTarget() {
        // Starts the 40-tick refusal, resets the memory, and clears lastPathTarget so the next
        // chase counts as a moved target.
        this.retargetCooldown = RETARGET_COOLDOWN;
        this.targetMemoryTicks = 0;
        this.lastPathTarget = null;
        // Llamar al padre para bypasear el override y forzar null directamente
        super.m_6710_(null);
    }

    private void improvePursuitPath(LivingEntity target) {
        // Leaves navigation to the block-breaking goal while it has a block.
        if (breakBlockGoal != null && breakBlockGoal.hasBlockTarget()) return;
        if (this.repathCooldown > 0) return;

        // Repaths when there is no earlier goal point or the target has moved at least 4.0 from
        // it; an idle navigator repaths even if the target stayed put.
        boolean targetMoved = this.lastPathTarget == null || target.m_20182_().m_82557_(this.lastPathTarget) >= 4.0D;
        if (!this.m_21573_().m_26571_() && !targetMoved) return; // Solo ajustar cuando realmente haga falta.

        // Set before pathing, so a failed path is also not retried for six ticks.
        this.repathCooldown = 6;
        this.lastPathTarget = target.m_20182_();

        // If no path comes back, the move control steers straight at the target's position
        // instead, at the same speed of 1.2.
        Path path = this.m_21573_().m_6570_(target, 0);
        if (path != null) {
            this.m_21573_().m_26536_(path, 1.2);
        } else {
            this.m_21566_().m_6849_(target.m_20185_(), target.m_20186_(), target.m_20189_(), 1.2);
        }
    }

    private boolean canActuallySeeTarget(LivingEntity target) {
        // Both the mob's sensing check and the sensor's field-of-view test must pass.
        if (!this.m_21574_().m_148306_(target)) return false;
        if (!InfectedVisionSensor.isInFieldOfView(this, target)) return false;
        return true;
    }

    /**
     * Read by RunnerVisualTargetGoal so it skips searching while new targets would be refused
     * anyway.
     */
    public boolean isRetargetOnCooldown() {
        return this.retargetCooldown > 0;
    }

    /**
     * Null clears the lead, and a target held during m_8107_ clears it as well.
     */
    public void setNoiseOrigin(@Nullable BlockPos pos) {
        this.noiseOrigin = pos;
    }

    public int getVariant() { return this.f_19804_.m_135370_(DATA_VARIANT); }
    /**
     * Clamps to the range 1 to 4: 0 becomes 1 and 9 becomes 4.
     */
    public void setVariant(int variant) { this.f_19804_.m_135381_(DATA_VARIANT, Math.max(1, Math.min(4, variant))); }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Variant", this.getVariant());
        // Written as three ints only when set; when the keys are absent on load, noiseOrigin stays
        // null.
        if (this.noiseOrigin != null) {
            tag.m_128405_("NoiseOriginX", this.noiseOrigin.m_123341_());
            tag.m_128405_("NoiseOriginY", this.noiseOrigin.m_123342_());
            tag.m_128405_("NoiseOriginZ", this.noiseOrigin.m_123343_());
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Type 3 is the NBT int type, so a Variant stored as any other type is skipped and the
        // rolled value stays.
        if (tag.m_128425_("Variant", 3)) {
            this.setVariant(tag.m_128451_("Variant"));
        }
        // Only the X key is checked; Y and Z are read with it, and a missing one reads as 0.
        if (tag.m_128441_("NoiseOriginX")) {
            this.noiseOrigin = new BlockPos(
                tag.m_128451_("NoiseOriginX"),
                tag.m_128451_("NoiseOriginY"),
                tag.m_128451_("NoiseOriginZ")
            );
        }
    }

    @Nullable
    @Override
    protected SoundEvent m_7515_() {
        return ModSounds.RUNNER_AMBIENT.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.RUNNER_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.RUNNER_DEATH.get();
    }

    @Override
    public int m_8100_() { return 80; }
}
