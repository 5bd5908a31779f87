// Stand-in of Minecraft 1.20.1 net.minecraft.world.damagesource.DamageTypes (SRG names), for the brivibex mod.
// Keys of the vanilla damage types the stand-in deals, and their data (vanilla's bootstrap values);
// tag membership comes from data/minecraft/tags/damage_type.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Each type's exhaustion is fixed here in a static map, whereas Minecraft reads damage types from
 * its damage_type registry, whose entries data packs can replace.
 */
public class DamageTypes {
    static final Map<ResourceKey<DamageType>, DamageType> TYPES = new HashMap<>();
    public static final ResourceKey<DamageType> f_268468_ = register("on_fire", 0.0F);
    public static final ResourceKey<DamageType> f_268546_ = register("lava", 0.1F);
    public static final ResourceKey<DamageType> f_268722_ = register("drown", 0.0F);
    public static final ResourceKey<DamageType> f_268576_ = register("starve", 0.0F);
    /** FALL */
    public static final ResourceKey<DamageType> f_268671_ = register("fall", 0.0F);
    public static final ResourceKey<DamageType> f_268491_ = register("dry_out", 0.1F);
    /** SWEET_BERRY_BUSH */
    public static final ResourceKey<DamageType> f_268469_ = register("sweet_berry_bush", 0.1F);
    public static final ResourceKey<DamageType> f_268467_ = register("sting", 0.1F);
    public static final ResourceKey<DamageType> f_268464_ = register("mob_attack", 0.1F);
    public static final ResourceKey<DamageType> f_268566_ = register("player_attack", 0.1F);
    public static final ResourceKey<DamageType> f_268511_ = register("mob_projectile", 0.1F);
    public static final ResourceKey<DamageType> f_268515_ = register("indirect_magic", 0.0F);
    public static final ResourceKey<DamageType> f_268565_ = register("explosion", 0.1F);
    public static final ResourceKey<DamageType> f_268641_ = register("player_explosion", 0.1F);

    private static ResourceKey<DamageType> register(String id, float exhaustion) {
        ResourceKey<DamageType> key = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(id));
        TYPES.put(key, new DamageType(exhaustion));
        return key;
    }
}
