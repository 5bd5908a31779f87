// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.item.ItemEntity (SRG names), for the brivibex mod.
// A dropped stack: falls and slides, can be picked up by a player once its delay runs out,
// despawns after 6000 ticks.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike the game's item entity, this stub never merges nearby stacks, floats in water or burns in
 * lava, has no owner or pickup target, and uses a fixed ground friction of 0.6 instead of the
 * slipperiness of the block below. It also despawns at age 6000 even for the age value that
 * vanilla treats as never despawning.
 */
public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int age;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    /** A stack at a spot with a small random toss, as vanilla spawns drops. */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, level.f_46441_.m_188500_() * 0.2 - 0.1, 0.2, level.f_46441_.m_188500_() * 0.2 - 0.1);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.f_20461_, level);
        this.m_6034_(x, y, z);
        this.m_20334_(dx, dy, dz);
        this.item = stack;
    }

    @Override
    protected void m_8097_() {
    }

    /** getItem */
    public ItemStack m_32055_() { return this.item; }
    /** setDefaultPickUpDelay */
    public void m_32060_() { this.pickupDelay = 10; }

    @Override
    public void m_8119_() {
        if (this.item.m_41619_()) {
            this.m_146870_();
            return;
        }
        super.m_8119_();
        if (this.pickupDelay > 0 && this.pickupDelay != 32767) this.pickupDelay--;
        if (!this.m_20068_()) this.m_20256_(this.m_20184_().m_82520_(0.0, -0.04, 0.0));
        this.m_6478_(MoverType.SELF, this.m_20184_());
        float friction = this.m_20096_() ? 0.6F * 0.98F : 0.98F;
        Vec3 v = this.m_20184_();
        this.m_20334_(v.f_82479_ * friction, v.f_82480_ * 0.98, v.f_82481_ * friction);
        if (this.m_20096_() && v.f_82480_ < 0.0) this.m_20334_(v.f_82479_ * friction, v.f_82480_ * -0.5, v.f_82481_ * friction);
        if (!this.m_9236_().f_46443_ && ++this.age >= 6000) this.m_146870_();
    }

    /** playerTouch: the player takes what fits in its inventory. */
    public void m_6123_(Player player) {
        if (this.m_9236_().f_46443_ || this.pickupDelay > 0 || this.item.m_41619_()) return;
        player.m_150109_().m_36054_(this.item);
        if (this.item.m_41619_()) this.m_146870_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", this.age);
        tag.m_128405_("PickupDelay", this.pickupDelay);
        if (!this.item.m_41619_()) tag.m_128365_("Item", this.item.m_41739_(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.age = tag.m_128451_("Age");
        this.pickupDelay = tag.m_128451_("PickupDelay");
        this.item = ItemStack.m_41712_(tag.m_128469_("Item"));
        if (this.item.m_41619_()) this.m_146870_();
    }
}
