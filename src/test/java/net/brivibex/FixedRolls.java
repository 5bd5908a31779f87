package net.brivibex;

import java.lang.reflect.Field;
import net.minecraft.util.RandomSource;

/** A random source that rolls the given floats in turn, so a test fixes what a chance decides. */
final class FixedRolls implements RandomSource {
    private final float[] rolls;
    private int next;

    private FixedRolls(float... rolls) {
        // The array is used as given, not copied.
        this.rolls = rolls;
    }

    /** Puts fixed rolls into the random field of the given owner (e.g. Level.f_46441_, Entity.f_19796_). */
    static void install(Object owner, Class<?> declaring, String field, float... rolls) throws Exception {
        Field random = declaring.getDeclaredField(field);
        // Needed to replace a field that is not public.
        random.setAccessible(true);
        random.set(owner, new FixedRolls(rolls));
    }

    /**
     * Cycles through the rolls and starts again after the last one.
     */
    public float m_188501_() { return rolls[next++ % rolls.length]; }
    /**
     * A roll in [0, 1) gives a result in [0, bound). For example, 0.55 with a bound of 10 gives 5.
     */
    public int m_188503_(int bound) { return (int) (m_188501_() * bound); }
    /**
     * Longs and gaussians are always 0, and reseeding changes nothing.
     */
    public long m_188505_() { return 0; }
    public double m_188500_() { return m_188501_(); }
    public double m_188583_() { return 0; }
    public void m_188584_(long seed) { }
}
