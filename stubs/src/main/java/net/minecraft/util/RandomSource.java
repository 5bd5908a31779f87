// Stand-in of Minecraft 1.20.1 net.minecraft.util.RandomSource (SRG names), for the brivibex mod.
// Random numbers; create(seed) gives Minecraft's legacy generator (the java.util.Random LCG), so a seed repeats.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    // create
    static RandomSource m_216327_() {
        return new LegacyRandom(new Random().nextLong() ^ System.nanoTime());
    }

    // create(seed)
    static RandomSource m_216335_(long seed) {
        return new LegacyRandom(seed);
    }

    // nextInt(bound)
    int m_188503_(int bound);

    // nextLong
    long m_188505_();

    // nextFloat
    float m_188501_();

    // nextDouble
    double m_188500_();

    // nextGaussian
    double m_188583_();

    // setSeed
    void m_188584_(long seed);

    // nextIntBetweenInclusive
    default int m_216332_(int min, int max) {
        return m_188503_(max - min + 1) + min;
    }
}

final class LegacyRandom implements RandomSource {
    private final Random random;

    LegacyRandom(long seed) {
        this.random = new Random(seed);
    }

    @Override
    public int m_188503_(int bound) {
        return random.nextInt(bound);
    }

    @Override
    public long m_188505_() {
        return random.nextLong();
    }

    @Override
    public float m_188501_() {
        return random.nextFloat();
    }

    @Override
    public double m_188500_() {
        return random.nextDouble();
    }

    @Override
    public double m_188583_() {
        return random.nextGaussian();
    }

    @Override
    public void m_188584_(long seed) {
        random.setSeed(seed);
    }
}
