// Stand-in of Minecraft 1.20.1 net.minecraft.world.item.Tier (SRG names), for the brivibex mod.
package net.minecraft.world.item;

public interface Tier {
    // getUses
    int m_6609_();

    // getSpeed
    float m_6624_();

    // getLevel
    int m_6604_();
}
