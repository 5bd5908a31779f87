// Stand-in of Minecraft 1.20.1 net.minecraft.world.Clearable (SRG names), for the brivibex mod.
package net.minecraft.world;

public interface Clearable {
    // clearContent
    void m_6211_();
}
