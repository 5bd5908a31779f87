// Stand-in of Minecraft 1.20.1 net.minecraft.world.inventory.AbstractContainerMenu (SRG names), for the brivibex mod.
// Slots over containers plus synced data ints; broadcastChanges sends what changed since the last call to the
// synchronizer, shift-click moving (moveItemStackTo) works as in Minecraft. Carried stacks are not modelled.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Holds a menu's slots and synced data ints and reports changes to a single synchronizer. Unlike
 * Minecraft there are no slot listeners, state id or suppression of remote updates, so
 * broadcastChanges only compares against the last copies sent.
 */
public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    public final int f_38840_;
    private final MenuType<?> menuType;
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private final List<ContainerData> dataSources = new ArrayList<>();
    private final List<Integer> dataIndexes = new ArrayList<>();
    private final List<Integer> lastData = new ArrayList<>();
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    // getType
    public MenuType<?> m_6772_() {
        if (menuType == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        return menuType;
    }

    // checkContainerSize
    protected static void m_38869_(Container container, int min) {
        if (container.m_6643_() < min) {
            throw new IllegalArgumentException("Container size " + container.m_6643_() + " is smaller than expected " + min);
        }
    }

    // checkContainerDataCount
    protected static void m_38886_(ContainerData data, int min) {
        if (data.m_6499_() < min) {
            throw new IllegalArgumentException("Container data count " + data.m_6499_() + " is smaller than expected " + min);
        }
    }

    // addSlot
    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        lastSlots.add(ItemStack.f_41583_);
        return slot;
    }

    // addDataSlots
    protected void m_38884_(ContainerData data) {
        for (int i = 0; i < data.m_6499_(); i++) {
            dataSources.add(data);
            dataIndexes.add(i);
            lastData.add(0);
        }
    }

    // getSlot
    public Slot m_38853_(int index) {
        return f_38839_.get(index);
    }

    // setData: a synced value arriving on the client
    public void m_7511_(int id, int value) {
        dataSources.get(id).m_8050_(dataIndexes.get(id), value);
    }

    // setSynchronizer: then sends everything once
    public void m_150416_(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        m_150429_();
    }

    // sendAllDataToRemote
    public void m_150429_() {
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack stack = f_38839_.get(i).m_7993_().m_41777_();
            lastSlots.set(i, stack);
            items.add(stack.m_41777_());
        }
        int[] data = new int[dataSources.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = dataSources.get(i).m_6413_(dataIndexes.get(i));
            lastData.set(i, data[i]);
        }
        if (synchronizer != null) {
            synchronizer.m_142589_(this, items, data);
        }
    }

    // broadcastChanges
    public void m_38946_() {
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack now = f_38839_.get(i).m_7993_();
            ItemStack last = lastSlots.get(i);
            if (now.m_41613_() != last.m_41613_() || !ItemStack.m_150942_(now, last)) {
                lastSlots.set(i, now.m_41777_());
                if (synchronizer != null) {
                    synchronizer.m_142074_(this, i, now.m_41777_());
                }
            }
        }
        for (int i = 0; i < dataSources.size(); i++) {
            int value = dataSources.get(i).m_6413_(dataIndexes.get(i));
            if (value != lastData.get(i)) {
                lastData.set(i, value);
                if (synchronizer != null) {
                    synchronizer.m_142145_(this, i, value);
                }
            }
        }
    }

    // clickMenuButton
    public boolean m_6366_(Player player, int id) {
        return false;
    }

    // quickMoveStack
    public abstract ItemStack m_7648_(Player player, int index);

    // stillValid
    public abstract boolean m_6875_(Player player);

    // removed
    public void m_6877_(Player player) {
    }

    // moveItemStackTo: first tops up matching stacks, then fills the first empty slot that accepts it
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41753_()) {
            for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                ItemStack there = slot.m_7993_();
                if (!there.m_41619_() && ItemStack.m_150942_(stack, there)) {
                    int total = there.m_41613_() + stack.m_41613_();
                    int max = Math.min(slot.m_6641_(), stack.m_41741_());
                    if (total <= max) {
                        stack.m_41764_(0);
                        there.m_41764_(total);
                        slot.m_6654_();
                        moved = true;
                    } else if (there.m_41613_() < max) {
                        stack.m_41774_(max - there.m_41613_());
                        there.m_41764_(max);
                        slot.m_6654_();
                        moved = true;
                    }
                }
            }
        }
        if (!stack.m_41619_()) {
            for (int i = reverse ? end - 1 : start; reverse ? i >= start : i < end; i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                    slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), slot.m_5866_(stack))));
                    slot.m_6654_();
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }
}
