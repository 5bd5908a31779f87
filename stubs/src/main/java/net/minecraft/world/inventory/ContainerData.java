// Stand-in of Minecraft 1.20.1 net.minecraft.world.inventory.ContainerData (SRG names), for the brivibex mod.
// A few ints a menu keeps in step between server and client (progress bars and the like).
package net.minecraft.world.inventory;

public interface ContainerData {
    // get
    int m_6413_(int index);

    // set
    void m_8050_(int index, int value);

    // getCount
    int m_6499_();
}
