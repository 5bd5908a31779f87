// Stand-in of Minecraft 1.20.1 net.minecraft.world.Difficulty (SRG names), for the brivibex mod.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL(0),
    EASY(1),
    NORMAL(2),
    HARD(3);

    private final int id;

    Difficulty(int id) {
        this.id = id;
    }

    public int m_19028_() {
        return id;
    }

    public static Difficulty m_19029_(int id) {
        return values()[Math.floorMod(id, 4)];
    }
}
