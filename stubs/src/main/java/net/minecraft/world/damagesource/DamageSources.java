// Stand-in of Minecraft 1.20.1 net.minecraft.world.damagesource.DamageSources (SRG names), for the brivibex mod.
// Factory of damage sources for each vanilla damage type the stand-in deals.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(key, direct, causing, null);
    }

    /** onFire */
    public DamageSource m_269387_() { return source(DamageTypes.f_268468_, null, null); }
    /** lava */
    public DamageSource m_269233_() { return source(DamageTypes.f_268546_, null, null); }
    /** drown */
    public DamageSource m_269063_() { return source(DamageTypes.f_268722_, null, null); }
    /** starve */
    public DamageSource m_269064_() { return source(DamageTypes.f_268576_, null, null); }
    /** fall */
    public DamageSource m_268989_() { return source(DamageTypes.f_268671_, null, null); }
    /** dryOut */
    public DamageSource m_269483_() { return source(DamageTypes.f_268491_, null, null); }
    /** sweetBerryBush */
    public DamageSource m_269555_() { return source(DamageTypes.f_268469_, null, null); }
    /** sting */
    public DamageSource m_269285_(LivingEntity attacker) { return source(DamageTypes.f_268467_, attacker, attacker); }
    /** mobAttack */
    public DamageSource m_269333_(LivingEntity attacker) { return source(DamageTypes.f_268464_, attacker, attacker); }
    /** playerAttack */
    public DamageSource m_269075_(Player attacker) { return source(DamageTypes.f_268566_, attacker, attacker); }
    /** mobProjectile */
    public DamageSource m_269299_(Entity projectile, @Nullable LivingEntity owner) { return source(DamageTypes.f_268511_, projectile, owner); }
    /** indirectMagic */
    public DamageSource m_269104_(Entity direct, @Nullable Entity causing) { return source(DamageTypes.f_268515_, direct, causing); }
    /** explosion(source, attacker): a player attacker makes it a player explosion. */
    public DamageSource m_269036_(@Nullable Entity direct, @Nullable Entity causing) {
        // Minecraft picks player_explosion whenever both the direct and the causing entity are
        // non-null, but here the causing entity must be a Player, so an explosion caused by a mob
        // or another non-player is a plain explosion.
        return source(causing instanceof Player ? DamageTypes.f_268641_ : DamageTypes.f_268565_, direct, causing);
    }
}
