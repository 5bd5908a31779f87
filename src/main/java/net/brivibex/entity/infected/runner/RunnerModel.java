/*
 * Humanoid model for the runner that keeps the standard limb animation and then pulls both arms
 * forward.
 */
package net.brivibex.entity.infected.runner;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;

public class RunnerModel extends HumanoidModel<RunnerEntity> {
    /**
     * Layer key from which the renderer bakes this model.
     */
    public static final ModelLayerLocation LAYER =
        new ModelLayerLocation(new ResourceLocation("brivibex", "runner"), "main");

    public RunnerModel(ModelPart root) { super(root); }

    @Override
    public void m_6973_(RunnerEntity entity, float limbSwing, float limbSwingAmount,
                        float ageInTicks, float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // Brazos extendidos hacia delante — pose corrida
        this.f_102811_.f_104203_ = -0.4F + this.f_102811_.f_104203_ * 0.8F;
        this.f_102812_.f_104203_ = -0.4F + this.f_102812_.f_104203_ * 0.8F;
    }
}
