// Stand-in of Minecraft 1.20.1 net.minecraft.world.DifficultyInstance (SRG names), for the brivibex mod.
// Local difficulty from the level difficulty, world age, time spent in the chunk and moon phase (vanilla formula).
package net.minecraft.world;

public class DifficultyInstance {
    private final float effectiveDifficulty;

    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
        this.effectiveDifficulty = calculate(base, levelTime, chunkInhabitedTime, moonBrightness);
    }

    private static float calculate(Difficulty base, long levelTime, long inhabited, float moon) {
        if (base == Difficulty.PEACEFUL) return 0.0F;
        boolean hard = base == Difficulty.HARD;
        float f = 0.75F;
        float age = clamp((levelTime - 72000.0F) / 1440000.0F, 0.0F, 1.0F) * 0.25F;
        f += age;
        float local = 0.0F;
        local += clamp(inhabited / 3600000.0F, 0.0F, 1.0F) * (hard ? 1.0F : 0.75F);
        local += clamp(moon * 0.25F, 0.0F, age);
        if (base == Difficulty.EASY) local *= 0.5F;
        f += local;
        return base.m_19028_() * f;
    }

    private static float clamp(float v, float lo, float hi) {
        return v < lo ? lo : Math.min(v, hi);
    }

    public float m_19056_() {
        return effectiveDifficulty;
    }
}
