package net.brivibex.entity.infected.walker;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;

/**
 * 워커 감염체 모델.
 *
 * HumanoidModel 애니메이션 위에 양팔을 전방으로 뻗은 포즈를 덧씌운다.
 */
public class WalkerModel extends HumanoidModel<WalkerEntity> {

    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            new ResourceLocation("brivibex", "walker"), "main"
    );

    public WalkerModel(ModelPart root) {
        super(root);
    }

    @Override
    public void m_6973_(WalkerEntity entity, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

        // 기본 팔 회전을 절반으로 줄이고 전방 스트레치 포즈 유지
        float armPitch = -0.3f;
        // Halves the swing set by the parent pose, then tilts both arms forward by 0.3 rad; this
        // must run after the super call or the parent would overwrite it.
        f_102811_.f_104203_ = armPitch + (f_102811_.f_104203_ * 0.5f);
        f_102812_.f_104203_ = armPitch + (f_102812_.f_104203_ * 0.5f);
    }
}
