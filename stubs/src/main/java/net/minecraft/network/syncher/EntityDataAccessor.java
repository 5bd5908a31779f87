// Stand-in of Minecraft 1.20.1 net.minecraft.network.syncher.EntityDataAccessor (SRG names), for the brivibex mod.
// A key into an entity's SynchedEntityData: its id within the class hierarchy and its value type.
package net.minecraft.network.syncher;

/**
 * No id-based equals, unlike Minecraft.
 */
public class EntityDataAccessor<T> {
    private final int id;
    private final EntityDataSerializer<T> serializer;

    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
        this.id = id;
        this.serializer = serializer;
    }

    /** getId */
    public int m_135015_() {
        return this.id;
    }

    /** getSerializer */
    public EntityDataSerializer<T> m_135016_() {
        return this.serializer;
    }
}
