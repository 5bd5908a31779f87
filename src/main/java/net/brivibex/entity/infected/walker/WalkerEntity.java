/*
 * Drives an infected mob that chases a target, forgets it after losing sight, re-paths toward it
 * and periodically screams to recruit idle infected nearby. The server-side per-tick step first
 * updates a stuck counter and the noise and cooldown timers, then handles the current target:
 * drop, re-path, memory count, scream. Goals registered at startup attack, break blocks, pile up
 * and wander, and the block-breaking goal also keeps the target remembered while it works. A
 * synced variant from 1 to 4 is rolled on creation and saved with the entity.
 */
package net.brivibex.entity.infected.walker;

import java.util.List;

import javax.annotation.Nullable;

import net.brivibex.core.ModSounds;
import net.brivibex.core.ModTags;
import net.brivibex.entity.ai.goal.InfectedPileUpGoal;
import net.brivibex.entity.infected.walker.goal.InfectedBreakBlockGoal;
import net.brivibex.entity.infected.walker.goal.WalkerVisualTargetGoal;
import net.brivibex.system.noise.FlyerScreamSpawnHandler;
import net.brivibex.system.sensing.InfectedVisionSensor;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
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
import net.minecraft.world.entity.ai.goal.MoveTowardsTargetGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class WalkerEntity extends PathfinderMob {

    // ── 비명 ──────────────────────────────────────────
    private static final int    SCREAM_COOLDOWN        = 200;
    /**
     * The search box is the entity's bounding box grown by this amount on every side, so it is a
     * cube rather than a sphere.
     */
    private static final double SCREAM_RANGE           = 32.0D;

    // ── 추적 / 기억 ───────────────────────────────────
    private static final int    MAX_TARGET_MEMORY      = 100;   // 시야 이탈 후 잊기까지 5초
    /**
     * Set whenever a target is force-dropped; while it is positive, the setter override ignores
     * any non-null target.
     */
    private static final int    RETARGET_COOLDOWN      = 60;
    /**
     * Kept squared so it can be compared directly with the squared distance to the target.
     */
    private static final double MAX_CHASE_RANGE_SQ     = 48.0D * 48.0D; // 48블록 초과 시 추적 포기

    /**
     * Counts up only while a target is held and resets to 0 when there is none, so the first
     * scream comes 200 ticks after acquiring a target.
     */
    private int    screamTimer  = 0;
    private static final EntityDataAccessor<Integer> DATA_VARIANT =
            SynchedEntityData.m_135353_(WalkerEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Consecutive ticks the target has been neither seen nor pursued by block breaking.
     */
    private int    targetMemoryTicks = 0;
    private int    retargetCooldown  = 0;

    // ── 소음 감지 메모리 ──────────────────────────────
    private static final int NOISE_MEMORY_DURATION  = 200; // 10초
    @Nullable private Vec3   lastHeardNoisePos      = null;
    private int              noiseMemoryTicks       = 0;

    /**
     * Consecutive ticks the mob barely moved while it had a target or a remembered noise;
     * isNavigationStuck reads it.
     */
    private int      stuckTicks   = 0;
    @Nullable private Vec3 lastTickPos = null;
    /**
     * Target position used for the last re-path, or null to force a re-path on the next chance.
     */
    @Nullable private Vec3 lastPathTarget = null;
    private int      repathCooldown = 0;

    /**
     * Kept so the tick logic can ask whether a block is being broken toward the target.
     */
    private InfectedBreakBlockGoal breakBlockGoal;

    public WalkerEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        // Rolled on the server only; clients take the variant from the synced data.
        if (!level.f_46443_) {
            // nextInt(4) gives 0 to 3, so the variant is 1 to 4.
            this.setVariant(1 + level.f_46441_.m_188503_(4));
        }
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_VARIANT, 1);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 16.0D)
                .m_22268_(Attributes.f_22284_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.21D)
                .m_22268_(Attributes.f_22281_, 4.0D)
                .m_22268_(Attributes.f_22277_, 24.0D)
                .m_22268_(Attributes.f_22278_, 0.0D);
    }

    @Override
    protected void m_8099_() {
        // Priority 0 keeps the mob swimming above every other goal.
        this.f_21345_.m_25352_(0, new FloatGoal(this));

        // 목표 우선순위 (수치 낮을수록 먼저 실행):
        //   2 - MeleeAttackGoal
        //   3 - BreakBlockGoal
        //   4 - PileUpGoal
        //   5 - MoveTowardsTarget
        //   7 - WaterAvoidingStroll : 배회
        //   8 - RandomLookAround
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0D, false) {
            // A constant reach, so attack range doesn't depend on the target's size.
            @Override
            protected double m_6639_(LivingEntity target) {
                return 1.5D;
            }
        });

        breakBlockGoal = new InfectedBreakBlockGoal(this);
        this.f_21345_.m_25352_(3, breakBlockGoal);

        this.f_21345_.m_25352_(4, new InfectedPileUpGoal(this));
        this.f_21345_.m_25352_(5, new MoveTowardsTargetGoal(this, 0.9D, 32.0F));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 0.6D));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));

        // Retaliation against attackers outranks the visual search.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new WalkerVisualTargetGoal(this, 16.0D));
    }

    @Override
    public void m_8107_() {
        super.m_8107_();

        // All chase, memory and scream logic runs on the server only.
        if (this.m_9236_().f_46443_) return;

        // Runs before the early returns so the stuck counter stays current even without a target.
        updateStuckState();

        if (noiseMemoryTicks > 0) noiseMemoryTicks--;

        if (retargetCooldown > 0) retargetCooldown--;
        if (repathCooldown > 0) repathCooldown--;

        LivingEntity target = this.m_5448_();

        // No target means the scream and memory counters restart from zero for the next one.
        if (target == null) {
            screamTimer       = 0;
            targetMemoryTicks = 0;
            return;
        }

        // A dead target, or one beyond 48 blocks, is dropped at once and also starts the retarget
        // cooldown.
        if (!target.m_6084_() || this.m_20280_(target) > MAX_CHASE_RANGE_SQ) {
            forceDropTarget();
            return;
        }

        improvePursuitPath(target);

        // Breaking a block toward the target counts as tracking it; otherwise, after 101 unseen
        // ticks in a row the target is dropped.
        if (!canActuallySeeTarget(target) && !isOpeningPathToTarget()) {
            targetMemoryTicks++;
            if (targetMemoryTicks > MAX_TARGET_MEMORY) {
                forceDropTarget();
                return;
            }
        } else {
            targetMemoryTicks = 0;
        }

        // Pre-increment: with a target held for 200 ticks the scream fires on the 200th, then the
        // timer restarts.
        if (++screamTimer >= SCREAM_COOLDOWN) {
            screamTimer = 0;
            performScream();
        }

    }

    // ─── 소음 감지 메모리 ────────────────────────────

    /** 소음 위치를 기억한다. */
    public void setLastHeardNoisePos(Vec3 pos) {
        this.lastHeardNoisePos = pos;
        // Each hearing refreshes the full duration; the per-tick step counts it down.
        this.noiseMemoryTicks  = NOISE_MEMORY_DURATION;
    }

    /** 소음 메모리 위치를 반환한다. 만료됐으면 null. */
    @Nullable
    public Vec3 getLastHeardNoisePos() {
        // The stored position is kept, but it is hidden once the timer reaches 0.
        return noiseMemoryTicks > 0 ? lastHeardNoisePos : null;
    }

    /**
     * 네비게이션 막힘 판단.
     * 1초 이상 위치가 거의 변하지 않으면 장애물에 막힌 것으로 판단한다.
     */
    public boolean isNavigationStuck() {
        // 20 ticks in a row of near-zero movement.
        return stuckTicks >= 20;
    }

    private boolean isOpeningPathToTarget() {
        return breakBlockGoal != null && breakBlockGoal.hasBlockTarget();
    }

    private void improvePursuitPath(LivingEntity target) {
        // A running block break owns movement, and the 10-tick cooldown limits how often paths are
        // rebuilt.
        if (isOpeningPathToTarget() || repathCooldown > 0) return;

        // Squared distance 4 means the target has moved at least 2 blocks since the last path.
        boolean targetMoved = lastPathTarget == null
                || target.m_20182_().m_82557_(lastPathTarget) >= 4.0D;
        // While a path is still running and the target hasn't moved far, the current path is kept.
        if (!this.m_21573_().m_26571_() && !targetMoved) return;

        repathCooldown = 10;
        lastPathTarget = target.m_20182_();

        // Accuracy 0 asks for a path that reaches the target's own position.
        Path path = this.m_21573_().m_6570_(target, 0);
        if (path != null) {
            this.m_21573_().m_26536_(path, 1.0D);
        } else {
            // Without a path, the move control is aimed straight at the target so the mob still
            // pushes toward it.
            this.m_21566_().m_6849_(
                    target.m_20185_(),
                    target.m_20186_(),
                    target.m_20189_(),
                    1.0D);
        }
    }

    // ─── 개성 / 인터페이스 ───────────────────────────

    /** 재타겟 쿨다운 중인지 여부. */
    public boolean isRetargetOnCooldown() {
        return retargetCooldown > 0;
    }

    /** 변종 인덱스 반환 (1~4). */
    public int getVariant() { return this.f_19804_.m_135370_(DATA_VARIANT); }

    /** 변종을 수동 지정한다 (1~4로 제한). */
    public void setVariant(int variant) {
        // Out-of-range values are clamped, e.g. 7 becomes 4 and 0 becomes 1.
        this.f_19804_.m_135381_(DATA_VARIANT, Math.max(1, Math.min(4, variant)));
    }

    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        // Clearing with null always goes through; only new targets are blocked during the
        // cooldown.
        if (target != null && retargetCooldown > 0) return;
        super.m_6710_(target);
    }

    // ─── 헬퍼 ────────────────────────────────────────

    private void updateStuckState() {
        LivingEntity target = this.m_5448_();
        if (target == null && getLastHeardNoisePos() == null) {
            stuckTicks = 0;
        } else if (lastTickPos != null && this.m_20182_().m_82557_(lastTickPos) < 0.01D) {
            stuckTicks++;
        } else {
            stuckTicks = 0;
        }
        lastTickPos = this.m_20182_();
    }

    private boolean canActuallySeeTarget(LivingEntity target) {
        // Both line of sight and the sensor's field-of-view check must pass.
        return this.m_21574_().m_148306_(target)
                && InfectedVisionSensor.isInFieldOfView(this, target);
    }

    private void forceDropTarget() {
        retargetCooldown = RETARGET_COOLDOWN;
        targetMemoryTicks = 0;
        lastPathTarget = null;
        // Calls the parent setter directly; clearing with null would pass the override anyway.
        super.m_6710_(null);
    }

    private void performScream() {
        LivingEntity target = this.m_5448_();
        if (target == null) return;

        // Pitch is randomized between 0.8 and 1.2.
        this.m_5496_(ModSounds.WALKER_SCREAM.get(), 1.0F, 0.8F + this.f_19796_.m_188501_() * 0.4F);

        AABB area = this.m_20191_().m_82400_(SCREAM_RANGE);
        // Only living infected-tagged mobs other than this one that have no target are recruited.
        List<Mob> nearby = this.m_9236_().m_6443_(Mob.class, area, mob ->
                mob != this
                && mob.m_6084_()
                && mob.m_6095_().m_204039_(ModTags.EntityTypes.INFECTED)
                && mob.m_5448_() == null
        );

        for (Mob mob : nearby) {
            // Recruits go through their own setter, so a walker still on retarget cooldown ignores
            // the call.
            mob.m_6710_(target);
        }

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            FlyerScreamSpawnHandler.onWalkerScream(serverLevel, this.m_20183_());
        }
    }

    // ─── NBT ─────────────────────────────────────────

    @Override
    public int m_213860_() { return 5; }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Variant", this.getVariant());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Type 3 is an int tag; if it is absent, the variant rolled in the constructor stays.
        if (tag.m_128425_("Variant", 3)) {
            this.setVariant(tag.m_128451_("Variant"));
        }
    }

    // ─── 사운드 ──────────────────────────────────────

    @Nullable @Override protected SoundEvent m_7515_() { return ModSounds.WALKER_AMBIENT.get(); }
    @Override protected SoundEvent m_7975_(DamageSource source) { return ModSounds.WALKER_HURT.get(); }
    @Override protected SoundEvent m_5592_() { return ModSounds.WALKER_DEATH.get(); }
    /**
     * Ticks between ambient sounds.
     */
    @Override public int m_8100_() { return 120; }
}
