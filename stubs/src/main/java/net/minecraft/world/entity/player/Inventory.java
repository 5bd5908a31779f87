// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.player.Inventory (SRG names), for the brivibex mod.
// A player's 36 main slots (0-8 hotbar), 4 armor slots and offhand as one 41-slot container;
// adds stacks by merging then filling empty slots; saves as a slot-numbered list.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * Stands in for the player's inventory with its main, armor and offhand lists, but adds and drops
 * stacks more simply than the game does and counts no changes.
 */
public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);   // items
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);    // armor
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);    // offhand
    private final List<NonNullList<ItemStack>> compartments = List.of(this.f_35974_, this.f_35975_, this.f_35976_);
    public int f_35977_;   // selected
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    /** getDisplayName */
    public Component m_5446_() {
        return Component.m_237115_("container.inventory");
    }

    /** getSelected */
    public ItemStack m_36056_() {
        return this.f_35977_ >= 0 && this.f_35977_ < 9 ? this.f_35974_.get(this.f_35977_) : ItemStack.f_41583_;
    }

    /** add: merges into matching stacks first, then empty slots; false if some is left. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // Vanilla tops up the selected hotbar slot and the offhand before other matching stacks;
        // this stub merges only across the main slots, in index order.
        for (int i = 0; i < this.f_35974_.size() && !stack.m_41619_(); i++) {
            ItemStack slot = this.f_35974_.get(i);
            if (!slot.m_41619_() && ItemStack.m_150942_(slot, stack) && slot.m_41753_()) {
                int moved = Math.min(stack.m_41613_(), slot.m_41741_() - slot.m_41613_());
                if (moved > 0) {
                    slot.m_41769_(moved);
                    stack.m_41774_(moved);
                }
            }
        }
        for (int i = 0; i < this.f_35974_.size() && !stack.m_41619_(); i++) {
            if (this.f_35974_.get(i).m_41619_()) {
                this.f_35974_.set(i, stack.m_41620_(Math.min(stack.m_41613_(), stack.m_41741_())));
            }
        }
        return stack.m_41619_();
    }

    /** dropAll: every stack falls out around the player. */
    public void m_36071_() {
        for (List<ItemStack> list : this.compartments) {
            for (int i = 0; i < list.size(); i++) {
                ItemStack stack = list.get(i);
                if (!stack.m_41619_()) {
                    // Vanilla throws each stack as if the player dropped it; this stub spawns it
                    // at the player's location instead.
                    this.f_35978_.m_19983_(stack);
                    list.set(i, ItemStack.f_41583_);
                }
            }
        }
    }

    private NonNullList<ItemStack> listFor(int slot) {
        return slot < 36 ? this.f_35974_ : slot < 40 ? this.f_35975_ : this.f_35976_;
    }

    private int indexFor(int slot) {
        return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40;
    }

    @Override
    public int m_6643_() {
        return 41;
    }

    @Override
    public boolean m_7983_() {
        return this.compartments.stream().allMatch(list -> list.stream().allMatch(ItemStack::m_41619_));
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return this.listFor(slot).get(this.indexFor(slot));
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack stack = this.m_8020_(slot);
        return stack.m_41619_() ? ItemStack.f_41583_ : stack.m_41620_(amount);
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack stack = this.m_8020_(slot);
        this.m_6836_(slot, ItemStack.f_41583_);
        return stack;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        this.listFor(slot).set(this.indexFor(slot), stack);
    }

    /**
     * Empty here, while the game's inventory counts each change.
     */
    @Override
    public void m_6596_() {
    }

    @Override
    public boolean m_6542_(Player player) {
        return !this.f_35978_.m_213877_() && player.m_20280_(this.f_35978_) <= 64.0;
    }

    @Override
    public void m_6211_() {
        for (List<ItemStack> list : this.compartments) {
            for (int i = 0; i < list.size(); i++) list.set(i, ItemStack.f_41583_);
        }
    }

    /** save: slots 0-35, armor 100-103, offhand 150. */
    public ListTag m_36026_(ListTag list) {
        for (int i = 0; i < 41; i++) {
            ItemStack stack = this.m_8020_(i);
            if (!stack.m_41619_()) {
                CompoundTag tag = new CompoundTag();
                tag.m_128344_("Slot", (byte) (i < 36 ? i : i < 40 ? 100 + i - 36 : 150));
                list.add(stack.m_41739_(tag));
            }
        }
        return list;
    }

    /** load */
    public void m_36035_(ListTag list) {
        this.m_6211_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            int slot = tag.m_128445_("Slot") & 255;
            ItemStack stack = ItemStack.m_41712_(tag);
            if (slot < 36) this.f_35974_.set(slot, stack);
            else if (slot >= 100 && slot < 104) this.f_35975_.set(slot - 100, stack);
            else if (slot == 150) this.f_35976_.set(0, stack);
        }
    }
}
