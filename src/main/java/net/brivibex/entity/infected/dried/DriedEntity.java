/*
 * Defines a hostile pathfinding mob, its base attributes and goal lists, and helpers that its
 * goals share. m_8099_ puts movement behaviour (float, ambush, avoid light) on f_21345_ and target
 * selection (retaliation, visual spotting) on f_21346_. The helpers compute a flanking point
 * behind a target, collect living mobs of this class around a target, share a player target with
 * idle ones, route navigation to a point, and test whether the target can see this mob and is
 * facing it. m_6504_ has an empty body.
 */
package net.brivibex.entity.infected.dried;

import java.util.List;

import net.brivibex.core.ModSounds;
import net.brivibex.entity.infected.dried.goal.DriedAmbushGoal;
import net.brivibex.entity.infected.dried.goal.DriedAvoidLightGoal;
import net.brivibex.entity.infected.dried.goal.DriedVisualTargetGoal;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class DriedEntity extends PathfinderMob implements RangedAttackMob {
    public DriedEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 10.0D)
                .m_22268_(Attributes.f_22284_, 0.0D)
                .m_22268_(Attributes.f_22279_, 0.28D)
                .m_22268_(Attributes.f_22281_, 4.0D)
                .m_22268_(Attributes.f_22277_, 64.0D)
                .m_22268_(Attributes.f_22278_, 0.0D);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Ambush and avoid-light both claim MOVE. Ambush sits at the lower number, and avoid-light
        // also refuses to run while a target is set.
        this.f_21345_.m_25352_(1, new DriedAmbushGoal(this));
        this.f_21345_.m_25352_(2, new DriedAvoidLightGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new DriedVisualTargetGoal(this));
    }

    @Override
    public void m_6504_(LivingEntity target, float pullProgress) {
    }

    @Override
    public boolean m_142535_(float fallDistance, float damageMultiplier, DamageSource source) {
        // Returns false without calling super, so the superclass handling for this call never runs
        // for this mob.
        return false;
    }

    @Override
    public int m_5792_() {
        return 6;
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    @Override
    protected SoundEvent m_7515_() {
        return ModSounds.DRIED_AMBIENT.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.DRIED_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.DRIED_DEATH.get();
    }

    @Override
    public int m_213860_() {
        return 8;
    }

    // Point behind the target, shifted sideways into one of five lanes chosen by entity id
    public Vec3 rearPosition(LivingEntity target, double distance) {
        // The full view vector, including its vertical part, is normalised, so looking up or down
        // also moves the rear point vertically as well as back.
        Vec3 view = target.m_20252_(1.0F).m_82541_();
        // floorMod keeps the lane in -2..2 even for negative ids. Id 7 gives lane 0, directly
        // behind; id 9 gives lane 2, 4.5 blocks to one side; id 5 gives lane -2, 4.5 blocks to the
        // other.
        int lane = Math.floorMod(this.m_19879_(), 5) - 2;
        double side = lane * 2.25D;
        // (-z, 0, x) is the view vector turned a quarter circle in the horizontal plane, so side
        // pushes the point sideways relative to where the target faces.
        return target.m_20182_().m_82546_(view.m_82490_(distance)).m_82520_(-view.f_82481_ * side, 0.0D, view.f_82479_ * side);
    }

    public List<DriedEntity> nearbyPack(LivingEntity target, double radius) {
        // The box is grown around the target, not around this mob, and the result includes this
        // mob itself when it lies inside the box.
        return this.m_9236_().m_6443_(DriedEntity.class, target.m_20191_().m_82400_(radius), other -> other.m_6084_());
    }

    public void alertNearbyPack(LivingEntity target) {
        // Only a Player target is shared, and only when both m_7500_ and m_5833_ are false.
        if (!(target instanceof Player player) || player.m_7500_() || player.m_5833_()) {
            return;
        }
        for (DriedEntity other : nearbyPack(target, 24.0D)) {
            LivingEntity current = other.m_5448_();
            // Only mobs with no target, or one failing m_6084_, take the new target, so a mob
            // already hunting something else keeps it.
            if (current == null || !current.m_6084_()) {
                other.m_6710_(target);
            }
        }
    }

    public void moveToSurfacePoint(Vec3 position, double speed) {
        this.m_21573_().m_26519_(position.f_82479_, position.f_82480_, position.f_82481_, speed);
    }

    // True when the target can see this entity and is facing roughly toward it
    public boolean isPlayerLookingAtMe(LivingEntity target) {
        if (!this.targetHasLineOfSight(target)) {
            return false;
        }
        // Both vectors are unit length, so the dot product is the cosine of the angle between
        // them. Above 0.57 means this mob is within about 55 degrees of the target's view
        // direction.
        Vec3 toDried = this.m_20182_().m_82546_(target.m_146892_()).m_82541_();
        return target.m_20252_(1.0F).m_82526_(toDried) > 0.57D;
    }

    public boolean targetHasLineOfSight(LivingEntity target) {
        // The ray runs from the target's eye to this mob's eye, stops only on block colliders and
        // ignores fluids. MISS means no block lies between them.
        HitResult hit = this.m_9236_().m_45547_(new ClipContext(target.m_146892_(), this.m_146892_(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, target));
        return hit.m_6662_() == HitResult.Type.MISS;
    }
}
