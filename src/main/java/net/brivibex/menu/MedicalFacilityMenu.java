/*
 * Backs the screen of a medical facility block with four facility slots, each with its own item
 * rule, plus the player's 27 inventory slots and 9 hotbar slots. It also exposes six int values
 * from a ContainerData through getters. The buffer constructor finds the container from the level
 * and makes a fresh six-value data; the other constructor takes both directly. Shift-clicks send
 * items between the two slot groups by the same rules the facility slots use, and the m_5856_ call
 * made at construction is matched by m_5785_ in m_6877_.
 */
package net.brivibex.menu;

import net.brivibex.block.entity.MedicalFacilityBlockEntity;
import net.brivibex.core.ModItemTags;
import net.brivibex.core.ModMenus;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class MedicalFacilityMenu extends AbstractContainerMenu {
    private final Container facility;
    private final ContainerData data;

    public MedicalFacilityMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        this(id, inv, getContainer(inv, buf), new SimpleContainerData(6));
    }

    /**
     * Looks up the block entity with the value read from buf in the opening player's level; if the
     * result is not a MedicalFacilityBlockEntity, an empty 4-slot SimpleContainer is used instead
     * so the slot layout stays the same.
     */
    private static Container getContainer(Inventory inv, FriendlyByteBuf buf) {
        BlockEntity blockEntity = inv.f_35978_.m_9236_().m_7702_(buf.m_130135_());
        return blockEntity instanceof MedicalFacilityBlockEntity be ? be : new SimpleContainer(4);
    }

    public MedicalFacilityMenu(int id, Inventory inv, Container facility, ContainerData data) {
        super(ModMenus.MEDICAL_FACILITY.get(), id);
        m_38869_(facility, 4);
        m_38886_(data, 6);
        this.facility = facility;
        this.data = data;
        // facility.m_5856_ is called once per menu with the opening player, and m_6877_ makes the
        // matching m_5785_ call when the menu closes.
        facility.m_5856_(inv.f_35978_);
        m_38897_(new Slot(facility, 0, 56, 17) {
            public boolean m_5857_(ItemStack s) {
                return s.m_204117_(ModItemTags.INFECTION_SOURCES);
            }
        });
        m_38897_(new Slot(facility, 1, 56, 53) {
            public boolean m_5857_(ItemStack s) {
                return MedicalFacilityBlockEntity.getFuelBurnTime(s) > 0;
            }
        });
        m_38897_(new Slot(facility, 2, 140, 35) {
            public boolean m_5857_(ItemStack s) {
                return s.m_150930_(Items.f_42590_);
            }
        });
        // Slot 3 refuses every item offered through m_5857_, so its contents can only be set
        // through the container itself.
        m_38897_(new Slot(facility, 3, 116, 35) {
            public boolean m_5857_(ItemStack s) {
                return false;
            }
        });
        // Main inventory rows map container indices 9-35 to menu slots 4-30; for example r=2, c=8
        // is inventory index 35, drawn at x 152, y 120.
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                m_38897_(new Slot(inv, c + r * 9 + 9, 8 + c * 18, 84 + r * 18));
            }
        }
        // Hotbar indices 0-8 become menu slots 31-39, drawn on one row at y 142.
        for (int c = 0; c < 9; c++) {
            m_38897_(new Slot(inv, c, 8 + c * 18, 142));
        }
        m_38884_(data);
    }

    public int getProcessProgress() {
        return data.m_6413_(0);
    }

    /**
     * Indices 1, 3 and 5 are floored at 1, so a ratio such as progress over this value stays
     * defined while a fresh SimpleContainerData still holds zeros.
     */
    public int getProcessTime() {
        return Math.max(1, data.m_6413_(1));
    }

    public int getSerumAmount() {
        return data.m_6413_(2);
    }

    public int getSerumCapacity() {
        return Math.max(1, data.m_6413_(3));
    }

    public int getBurnTime() {
        return data.m_6413_(4);
    }

    public int getBurnDuration() {
        return Math.max(1, data.m_6413_(5));
    }

    public boolean m_6875_(Player player) {
        return facility.m_6542_(player);
    }

    /**
     * Returns a copy of the stack as it was before the move, or the empty stack when nothing could
     * be moved.
     */
    public ItemStack m_7648_(Player player, int idx) {
        Slot s = f_38839_.get(idx);
        if (!s.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = s.m_7993_();
        ItemStack copy = stack.m_41777_();
        // Facility slots 0-3 empty into menu slots 4 to the end, which are the player's slots,
        // with the last argument true.
        if (idx < 4) {
            if (!m_38903_(stack, 4, f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else if (stack.m_204117_(ModItemTags.INFECTION_SOURCES)) {
            if (!m_38903_(stack, 0, 1, false)) {
                return ItemStack.f_41583_;
            }
        } else if (MedicalFacilityBlockEntity.getFuelBurnTime(stack) > 0) {
            if (!m_38903_(stack, 1, 2, false)) {
                return ItemStack.f_41583_;
            }
        } else if (stack.m_150930_(Items.f_42590_)) {
            if (!m_38903_(stack, 2, 3, false)) {
                return ItemStack.f_41583_;
            }
        } else {
            return ItemStack.f_41583_;
        }
        // If the move used up the whole stack the slot is cleared; otherwise m_6654_ is called on
        // the partly emptied slot.
        if (stack.m_41619_()) {
            s.m_5852_(ItemStack.f_41583_);
        } else {
            s.m_6654_();
        }
        s.m_142406_(player, stack);
        return copy;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        facility.m_5785_(player);
    }
}
