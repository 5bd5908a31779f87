// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.EntityDimensions (SRG names), for the brivibex mod.
// Width and height of an entity type's bounding box.
package net.minecraft.world.entity;

/**
 * Has no fixed flag, unlike Minecraft's class.
 */
public record EntityDimensions(float f_20377_, float f_20378_) {
    /** scalable */
    public static EntityDimensions m_20395_(float width, float height) {
        return new EntityDimensions(width, height);
    }
}
