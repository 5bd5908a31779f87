/*
 * Defines a melee mob that carries the same item in both hands and registers its movement and
 * targeting goals. It also drops some incoming hits while isGuarding holds. The goal classes each
 * keep a reference to this entity and read its target through m_5448_. isGuarding is true while
 * the target is alive and farther than GUARD_DISTANCE_SQ. In that state m_6469_ discards hits that
 * arrive within the frontal cone of the body. Sounds come from ModSounds, and stats from
 * createAttributes.
 */
package net.brivibex.entity.infected.warrior;

import net.brivibex.core.ModSounds;
import net.brivibex.entity.infected.warrior.goal.WarriorAttackGoal;
import net.brivibex.entity.infected.warrior.goal.WarriorBreakBlockGoal;
import net.brivibex.entity.infected.warrior.goal.WarriorVisualTargetGoal;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class WarriorEntity extends PathfinderMob {

    /**
     * Kept squared because it is compared with the value of m_20280_; 6 * 6 gives 36, and guarding
     * applies only above it.
     */
    private static final double GUARD_DISTANCE_SQ = 6.0 * 6.0;

    public WarriorEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_21553_(false);
        // Both hands get a fresh stack of the same item, and m_213945_ repeats this, so a warrior
        // ends up with the same pair of items by either route.
        this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42387_));
        this.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42387_));
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Six fixed attribute values are layered on the builder from Mob.m_21552_; nothing here
        // varies them per entity.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 100.0)
                .m_22268_(Attributes.f_22284_, 4.0)
                .m_22268_(Attributes.f_22279_, 0.20)
                .m_22268_(Attributes.f_22281_, 14.0)
                .m_22268_(Attributes.f_22277_, 62.0)
                .m_22268_(Attributes.f_22278_, 0.55);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Block breaking at 1 outranks attacking at 2, and both claim MOVE and LOOK, so a wall in
        // the way is cleared before the chase goes on.
        this.f_21345_.m_25352_(1, new WarriorBreakBlockGoal(this));
        this.f_21345_.m_25352_(2, new WarriorAttackGoal(this));
        // Retaliation at 1 outranks the sight-based search at 2, which looks 32 out.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new WarriorVisualTargetGoal(this, 32.0));
    }

    @Override
    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
        this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42387_));
        this.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42387_));
    }

    public boolean isGuarding() {
        LivingEntity target = this.m_5448_();
        // False with no target or when m_6084_ is false for it, so a dead target never keeps the
        // warrior guarding.
        return target != null && target.m_6084_() && this.m_20280_(target) > GUARD_DISTANCE_SQ;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // While guarding, hits coming from the front of the body are ignored
        if (!this.m_9236_().f_46443_ && this.isGuarding()) {
            Vec3 sourcePos = source.m_7270_();
            // A source with no position from m_7270_ cannot be placed in front or behind, so it
            // takes the normal damage path.
            if (sourcePos != null) {
                // The offset is scaled by (1, 0, 1) so height is dropped before normalising,
                // leaving a flat direction towards the source.
                Vec3 incoming = sourcePos.m_82546_(this.m_20182_())
                        .m_82542_(1.0, 0.0, 1.0)
                        .m_82541_();
                Vec3 bodyForward = Vec3.m_82498_(0.0F, this.f_20883_).m_82541_();
                // A dot product above 0.5 means within 60 degrees of the body's facing: a source
                // 45 degrees off gives about 0.71 and is ignored, one at 90 degrees gives 0 and
                // hurts.
                if (bodyForward.m_82526_(incoming) > 0.5) {
                    return false;
                }
            }
        }
        return super.m_6469_(source, amount);
    }

    @Override
    protected SoundEvent m_7515_() {
        // Each sound hook returns a fixed ModSounds entry, resolved through get() at the moment it
        // is asked for.
        return ModSounds.WARRIOR_AMBIENT.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.WARRIOR_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.WARRIOR_DEATH.get();
    }

    @Override
    public int m_8100_() {
        // Fixed 100 replaces the inherited value for every warrior.
        return 100;
    }

    @Override
    public int m_213860_() {
        return 30;
    }
}
