// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.HumanoidArm (SRG names), for the brivibex mod.
// Left or right arm, for models that hold items.
package net.minecraft.world.entity;

/**
 * No getOpposite here, unlike Minecraft's enum.
 */
public enum HumanoidArm {
    LEFT, RIGHT
}
