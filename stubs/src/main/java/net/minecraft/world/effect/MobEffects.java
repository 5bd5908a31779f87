// Stand-in of Minecraft 1.20.1 net.minecraft.world.effect.MobEffects (SRG names), for the brivibex mod.
// The vanilla effects the mod uses, registered under their ids; absorption grants and takes back
// 4 absorption per level as vanilla's AbsorptionMobEffect does.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffects {
    /** DOLPHINS_GRACE */
    public static final MobEffect f_19593_ = register("dolphins_grace", new MobEffect(MobEffectCategory.BENEFICIAL, 0x88A3BE));
    /** NIGHT_VISION */
    public static final MobEffect f_19611_ = register("night_vision", new MobEffect(MobEffectCategory.BENEFICIAL, 0x1F1FA1));
    /** HUNGER */
    public static final MobEffect f_19612_ = register("hunger", new MobEffect(MobEffectCategory.HARMFUL, 0x587653));
    /** ABSORPTION */
    public static final MobEffect f_19617_ = register("absorption", new MobEffect(MobEffectCategory.BENEFICIAL, 0x2552A5) {
        @Override
        public void m_6385_(LivingEntity entity, AttributeMap attributes, int amplifier) {
            entity.m_7911_(entity.m_6103_() + 4 * (amplifier + 1));
        }

        @Override
        public void m_6386_(LivingEntity entity, AttributeMap attributes, int amplifier) {
            entity.m_7911_(entity.m_6103_() - 4 * (amplifier + 1));
        }
    });

    private static MobEffect register(String id, MobEffect effect) {
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation(id), effect);
        return effect;
    }
}
