/*
 * Humanoid model for the tracker that takes the parent's pose and then holds both arms forward and
 * tilts the body.
 */
package net.brivibex.entity.infected.tracker;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;

public final class TrackerModel extends HumanoidModel<TrackerEntity> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(new ResourceLocation("brivibex", "tracker"), "main");

    public TrackerModel(ModelPart root) {
        super(root);
    }

    @Override
    public void m_6973_(TrackerEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // The parent pose is computed first; the lines after it overwrite the arm and body pitch
        // it set.
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

        // Arms held forward with damped swing, body leaning forward
        this.f_102811_.f_104203_ = -0.55F + this.f_102811_.f_104203_ * 0.55F;
        // Keeps 55% of the parent's swing around a forward offset, so a swing value of 0.4 becomes
        // -0.55 + 0.22 = -0.33.
        this.f_102812_.f_104203_ = -0.55F + this.f_102812_.f_104203_ * 0.55F;
        // Body pitch is fixed at 0.12 whatever the parent computed.
        this.f_102810_.f_104203_ = 0.12F;
    }
}
