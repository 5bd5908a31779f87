// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.EquipmentSlot (SRG names), for the brivibex mod.
// Hand and armor slots with their index within their kind.
package net.minecraft.world.entity;

/**
 * No names or filter flags here, unlike Minecraft's enum.
 */
public enum EquipmentSlot {
    MAINHAND(Type.HAND, 0),
    OFFHAND(Type.HAND, 1),
    FEET(Type.ARMOR, 0),
    LEGS(Type.ARMOR, 1),
    CHEST(Type.ARMOR, 2),
    HEAD(Type.ARMOR, 3);

    private final Type type;
    private final int index;

    EquipmentSlot(Type type, int index) {
        this.type = type;
        this.index = index;
    }

    /** getType */
    public Type m_20743_() { return this.type; }
    /** getIndex */
    public int m_20749_() { return this.index; }

    public enum Type {
        HAND, ARMOR
    }
}
