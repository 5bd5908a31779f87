// Stand-in of Minecraft 1.20.1 net.minecraft.tags.DamageTypeTags (SRG names), for the brivibex mod.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    public static final TagKey<DamageType> f_268415_ = bind("is_explosion");
    public static final TagKey<DamageType> f_268490_ = bind("bypasses_armor");
    public static final TagKey<DamageType> f_268524_ = bind("is_projectile");
    public static final TagKey<DamageType> f_268745_ = bind("is_fire");

    private DamageTypeTags() {
    }

    private static TagKey<DamageType> bind(String path) {
        return TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("minecraft", path));
    }
}
