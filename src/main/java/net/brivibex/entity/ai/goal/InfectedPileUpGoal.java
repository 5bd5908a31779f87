/*
 * Drives a mob to climb onto a nearby mob tagged INFECTED when its target is at least
 * heightThreshold above it. m_8036_ checks a cooldown, the target's height lead and how many
 * tagged mobs already sit below, then picks the highest reachable platform. m_8037_ walks toward
 * that platform and, once within 1.2 blocks horizontally, jumps with a small push toward it.
 * m_8045_ returns false after MAX_ATTEMPT_TICKS, when the platform or target is gone, or when the
 * mob reaches the platform's top; m_8041_ clears the platform and arms the cooldown. The goal
 * claims the MOVE and JUMP flags.
 */
package net.brivibex.entity.ai.goal;

import java.util.EnumSet;
import java.util.List;

import net.brivibex.core.ModTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 같은 변이체 엔티티 위로 기어올라가는 AI 골.
 * 타깃이 있는 높이보다 지면이 낮고, 주변에 변이체 엔티티가 있는 경우 작동한다.
 */
public class InfectedPileUpGoal extends Goal {

    private final Mob mob;
    private final double heightThreshold;
    private final int maxPileHeight;
    private final double approachSpeed;
    /**
     * Chosen by findPlatformEntity in m_8036_ and kept until m_8041_ clears it; null means there
     * is no platform to climb.
     */
    private Mob targetPlatform;
    /**
     * Decremented by each m_8036_ call; while it is positive, m_8036_ returns false without
     * searching.
     */
    private int cooldown;
    /**
     * Incremented in m_8037_ and reset by m_8056_ and m_8041_; once it exceeds MAX_ATTEMPT_TICKS,
     * m_8045_ returns false.
     */
    private int attemptTicks;

    /**
     * Treated as the height of one mob in a stack: a platform's top is its Y plus this, and
     * countEntitiesBelow scans maxPileHeight of these below the mob.
     */
    private static final double STEP_HEIGHT = 1.0;
    private static final int COOLDOWN_TICKS = 15;
    private static final int MAX_ATTEMPT_TICKS = 100;
    private static final double SEARCH_RADIUS = 6.0;

    public InfectedPileUpGoal(Mob mob, double heightThreshold, int maxPileHeight, double approachSpeed) {
        this.mob = mob;
        this.heightThreshold = heightThreshold;
        this.maxPileHeight = maxPileHeight;
        this.approachSpeed = approachSpeed;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.JUMP));
    }

    public InfectedPileUpGoal(Mob mob) {
        // Defaults: the target must be at least 1.5 higher, fewer than 10 tagged mobs may be
        // below, and the approach uses speed 1.2.
        this(mob, 1.5, 10, 1.2);
    }

    @Override
    public boolean m_8036_() {
        if (cooldown > 0) {
            cooldown--;
            return false;
        }

        LivingEntity target = mob.m_5448_();
        if (target == null) return false;

        double heightDiff = target.m_20186_() - mob.m_20186_();
        // With the default threshold of 1.5, a target 1.0 above returns false and one 2.0 above
        // continues.
        if (heightDiff < heightThreshold) return false;

        // Caps the stack: with maxPileHeight 10, ten or more tagged mobs in the column below stop
        // any further climbing.
        if (countEntitiesBelow() >= maxPileHeight) return false;

        targetPlatform = findPlatformEntity();
        return targetPlatform != null;
    }

    @Override
    public boolean m_8045_() {
        if (attemptTicks > MAX_ATTEMPT_TICKS) return false;
        if (targetPlatform == null || !targetPlatform.m_6084_()) return false;
        if (mob.m_5448_() == null) return false;

        double platformStepTop = targetPlatform.m_20186_() + STEP_HEIGHT;
        // Example: a platform at Y 64 gives a step top of 65, so the climb counts as done once the
        // mob reaches Y 64.8.
        if (mob.m_20186_() >= platformStepTop - 0.2) return false; // 올라갔으면 중단

        return true;
    }

    @Override
    public void m_8056_() {
        attemptTicks = 0;
    }

    @Override
    public void m_8037_() {
        attemptTicks++;

        // The platform can die between ticks; calling m_8041_ directly clears it and arms the
        // cooldown.
        if (targetPlatform == null || !targetPlatform.m_6084_()) {
            m_8041_();
            return;
        }

        double distXZ = horizontalDistanceTo(targetPlatform);

        if (distXZ > 1.2) {
            // 아직 수평 거리가 큼: 발판 쪽으로 이동
            mob.m_21573_().m_5624_(targetPlatform, approachSpeed);
        } else {
            // 수평 거리가 가까움: 점프 + 타깃 쪽으로 살짝 밀어주기
            mob.m_21573_().m_26573_();
            pushTowardAndJump(targetPlatform);
        }
    }

    @Override
    public void m_8041_() {
        targetPlatform = null;
        cooldown = COOLDOWN_TICKS;
        attemptTicks = 0;
    }

    private void pushTowardAndJump(Mob platform) {
        // 발판 쪽 방향으로 살짝 밀어주면서 점프
        Vec3 direction = platform.m_20182_().m_82546_(mob.m_20182_());

        // Only the horizontal part of the offset is used. The push is a unit XZ direction scaled
        // to 0.2; for example, an offset of (3, 4) has length 5 and gives a push of (0.12, 0.16).
        double dx = direction.f_82479_;
        double dz = direction.f_82481_;
        double lenXZ = Math.sqrt(dx * dx + dz * dz);

        double pushX = 0.0;
        double pushZ = 0.0;

        // Below a horizontal distance of 0.01 the direction is not defined, so no push is applied
        // rather than dividing by nearly zero.
        if (lenXZ > 0.01) {
            pushX = (dx / lenXZ) * 0.2;
            pushZ = (dz / lenXZ) * 0.2;
        }

        Vec3 current = mob.m_20184_();
        // Standing on a tagged mob also counts as footing, so the mob can jump again from the top
        // of another mob.
        boolean canJump = mob.m_20096_() || isStandingOnEntity();

        // With footing, the velocity is replaced by a vertical 0.42 plus the push. In the air,
        // vertical speed is kept and horizontal speed becomes 85% of itself plus 40% of the push;
        // for example, x speed 0.5 with push 0.12 becomes 0.473.
        if (canJump) {
            // 밟고 있으면 살짝 위로 + 수평으로 밀기
            mob.m_20334_(pushX, 0.42, pushZ);
        } else {
            // 허공이면 살짝만 추진
            mob.m_20334_(
                    current.f_82479_ * 0.85 + pushX * 0.4,
                    current.f_82480_,
                    current.f_82481_ * 0.85 + pushZ * 0.4
            );
        }
        mob.f_19789_ = 0;
    }

    private boolean isStandingOnEntity() {
        // A box 0.8 wide around the feet, from 0.5 below to 0.1 above the mob's Y, catches a
        // tagged mob directly underneath.
        AABB feetArea = new AABB(
                mob.m_20185_() - 0.4, mob.m_20186_() - 0.5, mob.m_20189_() - 0.4,
                mob.m_20185_() + 0.4, mob.m_20186_() + 0.1, mob.m_20189_() + 0.4
        );
        List<Mob> below = mob.m_9236_().m_6443_(Mob.class, feetArea,
                e -> e != mob && e.m_6084_() && e.m_6095_().m_204039_(ModTags.EntityTypes.INFECTED));
        return !below.isEmpty();
    }

    /**
     * 주변 변이체 엔티티 중 발판으로 쓸 가장 높은 엔티티를 찾는다.
     */
    private Mob findPlatformEntity() {
        // Searches 6 blocks horizontally and 4 vertically around the mob's box, skipping the mob
        // itself, entities failing m_6084_, untagged mobs and any for which m_20159_ is true.
        AABB searchArea = mob.m_20191_().m_82377_(SEARCH_RADIUS, 4.0, SEARCH_RADIUS);
        List<Mob> candidates = mob.m_9236_().m_6443_(Mob.class, searchArea,
                e -> e != mob
                        && e.m_6084_()
                        && e.m_6095_().m_204039_(ModTags.EntityTypes.INFECTED)
                        && !e.m_20159_());   // 타고 있는 중이면 발판 X

        if (candidates.isEmpty()) return null;

        Mob highest = null;
        double highestY = Double.NEGATIVE_INFINITY;

        for (Mob candidate : candidates) {
            double topY = candidate.m_20186_() + STEP_HEIGHT;
            // A candidate qualifies if its top is no more than one block below the mob's Y, and
            // the highest top wins. Example: with the mob at Y 64, a candidate at 62 (top 63)
            // qualifies and one at 61 (top 62) does not. Returns null when no candidate qualifies.
            if (topY >= mob.m_20186_() - 1.0 && topY > highestY) {
                highestY = topY;
                highest = candidate;
            }
        }
        return highest;
    }

    private double horizontalDistanceTo(Mob other) {
        double dx = mob.m_20185_() - other.m_20185_();
        double dz = mob.m_20189_() - other.m_20189_();
        return Math.sqrt(dx * dx + dz * dz);
    }

    private int countEntitiesBelow() {
        // This column is 1.2 blocks wide and reaches maxPileHeight * STEP_HEIGHT below the mob's
        // Y. Every live tagged mob touching it is counted, not only the ones stacked directly
        // underneath.
        AABB below = new AABB(
                mob.m_20185_() - 0.6, mob.m_20186_() - maxPileHeight * STEP_HEIGHT, mob.m_20189_() - 0.6,
                mob.m_20185_() + 0.6, mob.m_20186_(), mob.m_20189_() + 0.6
        );
        return mob.m_9236_().m_6443_(Mob.class, below,
                e -> e != mob && e.m_6084_() && e.m_6095_().m_204039_(ModTags.EntityTypes.INFECTED)).size();
    }
}
