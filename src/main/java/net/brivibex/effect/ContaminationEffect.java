package net.brivibex.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * 오염(Contamination) 상태이상.
 * <p>
 * 오염 상태인 플레이어에게는 밤마다 Walker가 주기적으로 생성되어 플레이어를 습격한다.
 *
 * 이 효과 자체는 아무 틱 효과도 없으며, 존재 여부만으로 다른 시스템
 * (ContaminationWalkerSpawner)이 동작하도록 신호 역할을 한다.
 */
public class ContaminationEffect extends MobEffect {
    public ContaminationEffect() {
        super(MobEffectCategory.HARMFUL, 0x4A7A2E);
    }

    /**
     * Returning false for every duration and amplifier means no per-tick effect work ever runs;
     * other code only checks whether the effect is present.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // 매 틱 효과 없음 — 존재 자체가 신호
        return false;
    }
}
