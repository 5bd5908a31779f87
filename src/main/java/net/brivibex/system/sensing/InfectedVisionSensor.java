/*
 * Tests whether a target lies in a mob's horizontal field of view by comparing the cosine of the
 * angle between the mob's flattened look vector and the direction to the target against a
 * threshold; both public methods turn an angle into that cosine and delegate to the private check.
 */
package net.brivibex.system.sensing;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/**
 * Forward-facing-only vision sensor, checked on the horizontal plane.
 * Default field of view is 110°; callers may supply a custom half-angle.
 */
public final class InfectedVisionSensor {

    private static final float DEFAULT_HALF_ANGLE_DEG = 55.0f;
    /**
     * Computed once so default calls skip trigonometry; cos(55°) ≈ 0.574.
     */
    private static final double DEFAULT_COS_THRESHOLD =
            Math.cos(Math.toRadians(DEFAULT_HALF_ANGLE_DEG));

    private InfectedVisionSensor() {}

    public static boolean isInFieldOfView(Mob mob, LivingEntity target) {
        return isInFieldOfView(mob, target, DEFAULT_COS_THRESHOLD);
    }

    public static boolean isInFieldOfViewCustom(Mob mob, LivingEntity target, float halfAngleDeg) {
        // For example, 90° gives a threshold of 0, which accepts the whole front half-plane.
        double cosThreshold = Math.cos(Math.toRadians(halfAngleDeg));
        return isInFieldOfView(mob, target, cosThreshold);
    }

    private static boolean isInFieldOfView(Mob mob, LivingEntity target, double cosThreshold) {
        Vec3 look = mob.m_20252_(1.0f);
        double lx = look.f_82479_;
        double lz = look.f_82481_;
        double ll = Math.sqrt(lx * lx + lz * lz);
        // A look vector that is almost vertical has no horizontal direction, so nothing counts as
        // seen.
        if (ll < 1e-6) return false;
        lx /= ll;
        lz /= ll;

        double dx = target.m_20185_() - mob.m_20185_();
        double dz = target.m_20189_() - mob.m_20189_();
        double dh = Math.sqrt(dx * dx + dz * dz);
        // A target at the mob's own x/z counts as visible.
        if (dh < 1e-6) return true;
        dx /= dh;
        dz /= dh;

        double dot = lx * dx + lz * dz;
        // The dot product of unit vectors is the angle's cosine, so a larger value means a smaller
        // angle.
        return dot >= cosThreshold;
    }
}
