/*
 * Melee pursuer that teleports, or "blinks", to a spot beside its target when chasing on foot
 * fails. Each server tick counts down a blink cooldown and tracks how long the mob has barely
 * moved while its target is more than 3 blocks off. A blink is tried when the target is 5 to 28
 * blocks away and one of three things holds: the target is out of sight, the mob has been stuck 15
 * ticks, or the target is beyond 14 blocks. tryBlinkNear picks random points around the target,
 * and findSafeDestination checks each one for a standing spot. The cooldown that follows depends
 * on whether the blink worked.
 */
package net.brivibex.entity.infected.tracker;

import javax.annotation.Nullable;

import net.brivibex.core.ModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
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
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class TrackerEntity extends PathfinderMob {
    /**
     * 5 blocks squared; closer targets are left to the melee goal.
     */
    private static final double MIN_BLINK_DISTANCE_SQ = 25.0D;
    /**
     * 28 blocks squared; farther targets are never blinked to.
     */
    private static final double MAX_BLINK_DISTANCE_SQ = 784.0D;

    /**
     * Starting at 50 stops any blink in the first 50 ticks after the entity is created.
     */
    private int blinkCooldown = 50;
    /**
     * Counts consecutive ticks with almost no movement while the target is more than 3 blocks
     * away.
     */
    private int stuckTicks;

    @Nullable
    private Vec3 previousPosition;

    public TrackerEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.f_21364_ = 12;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 40.0D)
                .m_22268_(Attributes.f_22284_, 3.0D)
                .m_22268_(Attributes.f_22281_, 6.0D)
                .m_22268_(Attributes.f_22279_, 0.22D)
                .m_22268_(Attributes.f_22277_, 40.0D)
                .m_22268_(Attributes.f_22278_, 0.15D);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.15D, false));
        this.f_21345_.m_25352_(3, new MoveTowardsTargetGoal(this, 1.0D, 40.0F));
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.7D));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        // Rechecks for a player target at a random interval set by the 10, needs line of sight,
        // and skips creative and spectator players.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(
                this,
                Player.class,
                10,
                true,
                false,
                target -> target instanceof Player player && !player.m_7500_() && !player.m_5833_()
        ));
    }

    @Override
    public void m_8107_() {
        super.m_8107_();

        if (this.m_9236_().f_46443_ || !(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        if (this.blinkCooldown > 0) {
            // Counts down before the target check, so the cooldown runs out even while the mob has
            // no target.
            this.blinkCooldown--;
        }

        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_()) {
            this.stuckTicks = 0;
            // Clearing the counter and recording the position here means a new target starts its
            // stuck count from zero.
            this.previousPosition = this.m_20182_();
            return;
        }

        // 0.0025 is 0.05 blocks squared of movement since the last tick; standing within 3 blocks
        // of the target does not count as stuck.
        if (this.previousPosition != null && this.m_20182_().m_82557_(this.previousPosition) < 0.0025D && this.m_20280_(target) > 9.0D) {
            this.stuckTicks++;
        } else {
            this.stuckTicks = 0;
        }
        // Updated every tick before the range gates, so the movement check always compares against
        // the last tick.
        this.previousPosition = this.m_20182_();

        double distanceSq = this.m_20280_(target);
        boolean badLine = !this.m_21574_().m_148306_(target);
        boolean stuck = this.stuckTicks >= 15;

        if (this.blinkCooldown > 0 || distanceSq < MIN_BLINK_DISTANCE_SQ || distanceSq > MAX_BLINK_DISTANCE_SQ) {
            return;
        }

        // Blink when the path is blocked or the target is more than 14 blocks away
        if (badLine || stuck || distanceSq > 14.0D * 14.0D) {
            tryBlinkNear(serverLevel, target);
        }
    }

    private void tryBlinkNear(ServerLevel serverLevel, LivingEntity target) {
        // Tries up to 18 random points in a ring 2.5 to 6 blocks from the target, at the target's
        // block height plus -2 to +2.
        for (int attempt = 0; attempt < 18; attempt++) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
            double radius = 2.5D + this.f_19796_.m_188500_() * 3.5D;
            int x = (int) Math.floor(target.m_20185_() + Math.cos(angle) * radius);
            int z = (int) Math.floor(target.m_20189_() + Math.sin(angle) * radius);
            int y = target.m_146904_() + this.f_19796_.m_188503_(5) - 2;
            BlockPos blinkPos = new BlockPos(x, y, z);

            // The random point is only a column hint; the actual height comes from the safe-spot
            // search.
            BlockPos safe = findSafeDestination(serverLevel, blinkPos);
            if (safe == null) {
                continue;
            }

            // The old position is saved before teleporting so effects can play at both ends.
            double sourceX = this.m_20185_();
            double sourceY = this.m_20186_();
            double sourceZ = this.m_20189_();
            // Aims at the block centre horizontally; a refused teleport moves on to the next
            // point.
            if (!this.m_20984_(safe.m_123341_() + 0.5D, safe.m_123342_(), safe.m_123343_() + 0.5D, true)) {
                continue;
            }

            serverLevel.m_8767_(ParticleTypes.f_123760_, sourceX, sourceY + 1.0D, sourceZ, 24, 0.35D, 0.75D, 0.35D, 0.25D);
            serverLevel.m_8767_(ParticleTypes.f_123789_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(), 20, 0.3D, 0.65D, 0.3D, 0.12D);
            serverLevel.m_6263_(null, sourceX, sourceY, sourceZ, SoundEvents.f_11852_, SoundSource.HOSTILE, 0.8F, 1.15F);
            serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 0.9F, 0.85F);

            // Sends the path straight at the target from the new position.
            this.m_21573_().m_5624_(target, 1.2D);
            // A successful blink waits 60 to 100 ticks before the next one.
            this.blinkCooldown = 60 + this.f_19796_.m_188503_(41);
            this.stuckTicks = 0;
            return;
        }

        // When all 18 points fail, it retries after 20 ticks instead of the full cooldown.
        this.blinkCooldown = 20;
    }

    @Nullable
    private BlockPos findSafeDestination(ServerLevel level, BlockPos around) {
        for (int yOffset = 0; yOffset <= 4; yOffset++) {
            int[] candidates = yOffset == 0 ? new int[]{0} : new int[]{yOffset, -yOffset};
            for (int y : candidates) {
                BlockPos candidate = around.m_7918_(0, y, 0);
                BlockPos ground = candidate.m_7495_();
                BlockState groundState = level.m_8055_(ground);
                if (!groundState.m_60783_(level, ground, Direction.UP)) {
                    continue;
                }

                BlockState feet = level.m_8055_(candidate);
                BlockState head = level.m_8055_(candidate.m_7494_());
                if (feet.m_60812_(level, candidate).m_83281_() && head.m_60812_(level, candidate.m_7494_()).m_83281_()) {
                    return candidate;
                }
            }
        }
        return null;
    }

    @Nullable
    @Override
    protected SoundEvent m_7515_() {
        // Ambient, hurt and death sounds all come from the WALKER set in ModSounds.
        return ModSounds.WALKER_AMBIENT.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) {
        return ModSounds.WALKER_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.WALKER_DEATH.get();
    }
}
