// Stand-in of Minecraft 1.20.1 net.minecraft.client.model.ArmedModel (SRG names), for the brivibex mod.
// A model that can move a pose to one of its hands (for held items).
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.world.entity.HumanoidArm;

public interface ArmedModel {
    void m_6002_(HumanoidArm arm, PoseStack poseStack);
}
