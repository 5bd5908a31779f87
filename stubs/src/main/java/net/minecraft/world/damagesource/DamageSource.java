// Stand-in of Minecraft 1.20.1 net.minecraft.world.damagesource.DamageSource (SRG names), for the brivibex mod.
// A hit: its damage type, the entity that dealt it directly and the one responsible.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final ResourceKey<DamageType> key;
    private final DamageType type;
    @Nullable private final Entity directEntity;
    @Nullable private final Entity causingEntity;
    @Nullable private final Vec3 damageSourcePosition;

    public DamageSource(ResourceKey<DamageType> key, @Nullable Entity directEntity, @Nullable Entity causingEntity, @Nullable Vec3 position) {
        this.key = key;
        this.type = DamageTypes.TYPES.get(key);
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.damageSourcePosition = position;
    }

    /** is(key) */
    public boolean m_276093_(ResourceKey<DamageType> key) {
        return this.key == key;
    }

    /** is(tag) */
    public boolean m_269533_(TagKey<DamageType> tag) {
        return tag.contains(this.key.m_135782_());
    }

    /** getFoodExhaustion */
    public float m_19377_() {
        return this.type.f_268714_();
    }

    /** getEntity: the one responsible (shooter, bomber, attacker). */
    @Nullable
    public Entity m_7639_() {
        return this.causingEntity;
    }

    /** getDirectEntity */
    @Nullable
    public Entity m_7640_() {
        return this.directEntity;
    }

    /** getSourcePosition */
    @Nullable
    public Vec3 m_7270_() {
        if (this.damageSourcePosition != null) return this.damageSourcePosition;
        return this.directEntity != null ? this.directEntity.m_20182_() : null;
    }

    @Override
    public String toString() {
        // Shows the key's location; vanilla shows the damage type's message id.
        return "DamageSource (" + this.key.m_135782_() + ")";
    }
}
