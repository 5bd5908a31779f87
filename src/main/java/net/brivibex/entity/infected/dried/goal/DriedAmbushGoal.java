/*
 * Runs a five-phase ambush against the current target. HIDE goes to cover, STALK trails a point
 * behind the target until the pack is ready, WARNING screams and then waits, STRIKE charges and
 * hits once, and RETREAT runs to fresh cover. m_8037_ drives each tick: it updates sight memory,
 * counts phase ticks and, when the target is facing the mob outside STRIKE or RETREAT, forces a
 * strike within 6 blocks or otherwise flees. transition zeroes phaseTicks, so every timeout counts
 * from phase entry. m_8056_ picks the first cover and alerts the pack, and m_8041_ stops
 * navigation and clears the target.
 */
package net.brivibex.entity.infected.dried.goal;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.brivibex.core.ModSounds;
import net.brivibex.entity.infected.dried.DriedEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class DriedAmbushGoal extends Goal {
    /**
     * 5.0625 is 2.25 squared, so a hit needs the target within 2.25 blocks.
     */
    private static final double ATTACK_REACH_SQ = 5.0625D;
    private static final int TARGET_MEMORY_TICKS = 200;
    private static final int WARNING_TICKS = 8;
    private static final int STRIKE_TIMEOUT_TICKS = 50;
    private static final int COVER_TIMEOUT_TICKS = 70;
    private static final int RETREAT_PAUSE_TICKS = 30;
    /**
     * 36 is 6 squared: a mob spotted within 6 blocks strikes instead of fleeing.
     */
    private static final double CLOSE_ENCOUNTER_SQ = 36.0D;

    private final DriedEntity dried;
    private Phase phase;
    private int phaseTicks;
    private int lostSightTicks;
    private int attacksMade;
    @Nullable
    private Vec3 coverPosition;

    public DriedAmbushGoal(DriedEntity dried) {
        this.dried = dried;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return validTarget();
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = this.dried.m_5448_();
        // Continues while the target is alive and within 40 blocks (1600 = 40 squared). Losing
        // sight does not end the goal here; updateTargetMemory handles that.
        return target != null && target.m_6084_() && this.dried.m_20280_(target) <= 1600.0D;
    }

    @Override
    public void m_8056_() {
        this.coverPosition = findCover(this.dried.m_5448_());
        this.phase = Phase.HIDE;
        this.phaseTicks = 0;
        this.lostSightTicks = 0;
        this.attacksMade = 0;
        this.dried.alertNearbyPack(this.dried.m_5448_());
    }

    @Override
    public void m_8041_() {
        this.dried.m_21573_().m_26573_();
        // Clearing the target means the target goals must pick one again before this goal can
        // restart.
        this.dried.m_6710_(null);
        this.coverPosition = null;
        this.phase = null;
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.dried.m_5448_();
        // phase is null before m_8056_ and after m_8041_, so a stray tick then does nothing.
        if (target == null || this.phase == null) {
            return;
        }

        updateTargetMemory(target);
        // updateTargetMemory may have just dropped the target. Returning here keeps the phase
        // logic from running against the stale local reference.
        if (this.dried.m_5448_() == null) {
            return;
        }
        this.phaseTicks++;

        // Being watched: strike if close, otherwise break off and hide
        boolean spotted = this.dried.isPlayerLookingAtMe(target);
        // The check runs before the switch, so a change takes effect in the same tick. For
        // example, if the mob is seen in HIDE at 5 blocks, it moves to STRIKE and strike runs
        // immediately with phaseTicks 0.
        if (spotted && this.phase != Phase.STRIKE && this.phase != Phase.RETREAT) {
            if (this.dried.m_20280_(target) <= CLOSE_ENCOUNTER_SQ) {
                transition(Phase.STRIKE);
            } else {
                flee(target);
            }
        }

        switch (this.phase) {
            case HIDE -> hide(target);
            case STALK -> stalk(target);
            case WARNING -> warning(target);
            case STRIKE -> strike(target);
            case RETREAT -> retreat(target);
        }
    }

    private void hide(LivingEntity target) {
        if (this.coverPosition == null) {
            this.coverPosition = findCover(target);
        }
        this.dried.moveToSurfacePoint(this.coverPosition, 1.05D);
        // Within 4 blocks (16 squared) HIDE skips cover and stalking and strikes at once.
        if (this.dried.m_20280_(target) <= 16.0D) {
            transition(Phase.STRIKE);
        } else if (reached(this.coverPosition) || this.phaseTicks >= COVER_TIMEOUT_TICKS) {
            transition(Phase.STALK);
        }
    }

    private void stalk(LivingEntity target) {
        // Trailing distance is 6, 7 or 8 blocks by id, combined with the id-based lane in
        // rearPosition, so pack members spread out behind the target.
        Vec3 rear = this.dried.rearPosition(target, 6.0D + Math.floorMod(this.dried.m_19879_(), 3));
        this.dried.moveToSurfacePoint(rear, 1.1D);
        if (packIsReady(target)) {
            beginWarning();
        }
    }

    private void warning(LivingEntity target) {
        if (this.dried.isPlayerLookingAtMe(target) && this.dried.m_20280_(target) > CLOSE_ENCOUNTER_SQ) {
            flee(target);
            return;
        }
        this.dried.m_21563_().m_24960_(target, 45.0F, 30.0F);
        // Exactly 8 ticks after the scream, the mob charges.
        if (this.phaseTicks >= WARNING_TICKS) {
            transition(Phase.STRIKE);
        }
    }

    private void strike(LivingEntity target) {
        this.dried.moveToSurfacePoint(target.m_20182_(), 1.5D);
        this.dried.m_21563_().m_24960_(target, 60.0F, 30.0F);
        if (this.dried.m_20280_(target) <= ATTACK_REACH_SQ) {
            this.dried.m_7327_(target);
            this.attacksMade++;
            // Cover is chosen from the target's position after each hit or timeout, so every
            // retreat heads somewhere new.
            this.coverPosition = findCover(target);
            transition(Phase.RETREAT);
        } else if (this.phaseTicks >= STRIKE_TIMEOUT_TICKS) {
            this.coverPosition = findCover(target);
            transition(Phase.RETREAT);
        }
    }

    private void retreat(LivingEntity target) {
        if (this.coverPosition == null) {
            this.coverPosition = findCover(target);
        }
        this.dried.moveToSurfacePoint(this.coverPosition, 1.55D);
        // RETREAT ends once cover is reached and at least 30 ticks have passed, or after 70 ticks
        // whether or not the mob arrived.
        if ((reached(this.coverPosition) && this.phaseTicks >= RETREAT_PAUSE_TICKS) || this.phaseTicks >= COVER_TIMEOUT_TICKS) {
            this.coverPosition = findCover(target);
            // A landed hit leads back to HIDE. A timed-out strike or a flight, where attacksMade
            // stayed 0, leads to STALK.
            transition(this.attacksMade > 0 ? Phase.HIDE : Phase.STALK);
            // Counted again for each strike.
            this.attacksMade = 0;
        }
    }

    private void beginWarning() {
        // Uses the same volume 2.2 and pitch formula as flee, with only the sound differing.
        this.dried.m_5496_(ModSounds.DRIED_SCREAM.get(), 2.2F, 0.65F + this.dried.m_217043_().m_188501_() * 0.25F);
        transition(Phase.WARNING);
    }

    private void flee(LivingEntity target) {
        this.dried.m_5496_(ModSounds.DRIED_AMBIENT.get(), 2.2F, 0.65F + this.dried.m_217043_().m_188501_() * 0.25F);
        this.coverPosition = findCover(target);
        transition(Phase.RETREAT);
    }

    private void transition(Phase next) {
        this.phase = next;
        this.phaseTicks = 0;
    }

    private void updateTargetMemory(LivingEntity target) {
        if (this.dried.m_21574_().m_148306_(target)) {
            this.lostSightTicks = 0;
        } else if (++this.lostSightTicks > TARGET_MEMORY_TICKS) {
            this.dried.m_6710_(null);
        }
    }

    private boolean reached(Vec3 position) {
        // 4 is 2 squared: arrival means within 2 blocks.
        return this.dried.m_20238_(position) <= 4.0D;
    }

    private boolean validTarget() {
        LivingEntity target = this.dried.m_5448_();
        return target != null && target.m_6084_();
    }

    // Alone: close in directly; in a pack: wait until up to three hunters are near the target
    private boolean packIsReady(LivingEntity target) {
        int hunters = 0;
        int inPosition = 0;
        // nearbyPack includes this mob, so it counts itself as a hunter. Only mobs whose target is
        // this exact entity are counted.
        for (DriedEntity other : this.dried.nearbyPack(target, 24.0D)) {
            if (other.m_5448_() != target) {
                continue;
            }
            hunters++;
            // A hunter is in position within 14 blocks (196 = 14 squared).
            if (other.m_20280_(target) <= 196.0D) {
                inPosition++;
            }
        }
        if (hunters <= 1) {
            // With one hunter, which may be just this mob, readiness only needs this mob within 10
            // blocks (100 = 10 squared).
            return this.dried.m_20280_(target) <= 100.0D;
        }
        // Five hunters need three within 14 blocks; two hunters need both.
        return inPosition >= Math.min(3, hunters);
    }

    private Vec3 findCover(LivingEntity target) {
        // With no target there is nothing to hide from, so the current position is the cover.
        if (target == null) {
            return this.dried.m_20182_();
        }

        Vec3 fallback = this.dried.rearPosition(target, 14.0D);
        Vec3 best = null;
        double bestScore = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < 32; i++) {
            // Each of the 32 samples takes an angle and a distance from the mob's random source.
            // The distance is 8 plus 10 times a draw, placed on a ring around the target at the
            // target's height.
            double angle = this.dried.m_217043_().m_188500_() * Math.PI * 2.0D;
            double distance = 8.0D + this.dried.m_217043_().m_188500_() * 10.0D;
            Vec3 candidate = target.m_20182_().m_82520_(Math.cos(angle) * distance, 0.0D, Math.sin(angle) * distance);
            BlockPos pos = BlockPos.m_274446_(candidate);
            int light = this.dried.m_9236_().m_46803_(pos);
            // A candidate needs a block below that passes m_60804_, and both it and the block
            // above must pass m_46859_: a two-high space to stand in.
            if (!this.dried.m_9236_().m_8055_(pos.m_7495_()).m_60804_(this.dried.m_9236_(), pos.m_7495_())
                    || !this.dried.m_9236_().m_46859_(pos) || !this.dried.m_9236_().m_46859_(pos.m_7494_())) {
                continue;
            }
            // The ray aims 1 block above the candidate and ignores this mob. Anything but MISS
            // means a block hides the spot from the target's eye.
            HitResult sight = this.dried.m_9236_().m_45547_(new ClipContext(target.m_146892_(), candidate.m_82520_(0.0D, 1.0D, 0.0D),
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this.dried));
            boolean occluded = sight.m_6662_() != HitResult.Type.MISS;
            // A spot the target can see is still allowed if its light is 4 or less.
            if (!occluded && light > 4) {
                continue;
            }

            Path path = this.dried.m_21573_().m_7864_(pos, 0);
            // A candidate is skipped if no path is found or if m_77403_ is false for that path.
            if (path == null || !path.m_77403_()) {
                continue;
            }

            // Prefer spots hidden from the target, then darker and closer ones
            double score = (occluded ? 20.0D : 0.0D) + (15 - light) - distance * 0.15D;
            if (score > bestScore) {
                bestScore = score;
                best = Vec3.m_82539_(pos);
            }
        }

        if (best != null) {
            return best;
        }

        // When no sample qualifies, the point 14 blocks behind the target is used if any path
        // object exists for it; m_77403_ is not checked. Otherwise the mob stays where it is.
        BlockPos fallbackPos = BlockPos.m_274446_(fallback);
        Path fallbackPath = this.dried.m_21573_().m_7864_(fallbackPos, 0);
        return fallbackPath != null ? fallback : this.dried.m_20182_();
    }

    private enum Phase {
        HIDE,
        STALK,
        WARNING,
        STRIKE,
        RETREAT
    }
}
