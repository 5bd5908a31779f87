// Stand-in of Minecraft 1.20.1 net.minecraft.world.effect.MobEffect (SRG names), for the brivibex mod.
// A status effect type: category, colour, and per-tick work (hunger drains food as in vanilla).
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.player.Player;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    /** applyEffectTick */
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Only hunger does anything here; vanilla also ticks regeneration, poison, wither and
        // others.
        if (this == MobEffects.f_19612_ && entity instanceof Player player) {
            player.m_36399_(0.005F * (amplifier + 1));
        }
    }

    /** isDurationEffectTick: whether applyEffectTick runs this tick. */
    public boolean m_6584_(int duration, int amplifier) {
        return this == MobEffects.f_19612_;
    }

    /** addAttributeModifiers */
    public void m_6385_(LivingEntity entity, AttributeMap attributes, int amplifier) {
    }

    /** removeAttributeModifiers */
    public void m_6386_(LivingEntity entity, AttributeMap attributes, int amplifier) {
    }
}
