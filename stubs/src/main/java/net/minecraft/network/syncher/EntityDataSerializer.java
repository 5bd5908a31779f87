// Stand-in of Minecraft 1.20.1 net.minecraft.network.syncher.EntityDataSerializer (SRG names), for the brivibex mod.
// Value type of synched entity data; in one process a value is shared by reference, so only the
// copy step remains (values here are immutable).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    /** copy */
    default T m_7020_(T value) {
        return value;
    }
}
