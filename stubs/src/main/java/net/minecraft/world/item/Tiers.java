// Stand-in of Minecraft 1.20.1 net.minecraft.world.item.Tiers, for the brivibex mod.
// The tool tiers the mod's vanilla tools use, with vanilla's level, uses and mining speed.
package net.minecraft.world.item;

public enum Tiers implements Tier {
    STONE(1, 131, 4.0F), IRON(2, 250, 6.0F), DIAMOND(3, 1561, 8.0F);

    private final int level;
    private final int uses;
    private final float speed;

    Tiers(int level, int uses, float speed) {
        this.level = level;
        this.uses = uses;
        this.speed = speed;
    }

    @Override
    public int m_6609_() {
        return uses;
    }

    @Override
    public float m_6624_() {
        return speed;
    }

    @Override
    public int m_6604_() {
        return level;
    }
}
