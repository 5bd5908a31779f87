/*
 * Backs the screen of a revival machine: one serum slot on the machine, six display slots listing
 * up to six players that RevivalHandler reports as waiting, and the player's inventory and hotbar.
 * The list is rebuilt on the server when the menu opens and after each successful revival, as
 * player heads tagged with each waiting player's UUID. Buttons 0-5 store a candidate index in
 * selected. Button 100 then spends one serum to revive that player through RevivalHandler and
 * passes a message naming the revived player to the server's player list.
 */
package net.brivibex.menu;

import java.util.UUID;

import net.brivibex.block.entity.RevivalMachineBlockEntity;
import net.brivibex.core.ModItems;
import net.brivibex.core.ModMenus;
import net.brivibex.system.revival.RevivalHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class RevivalMachineMenu extends AbstractContainerMenu {
    private final Container machine;
    /**
     * Belongs to this menu alone and is filled only by refresh, so the heads exist only while the
     * menu is open.
     */
    private final SimpleContainer candidates = new SimpleContainer(6);
    /**
     * Index into candidates chosen with buttons 0-5; -1 means nothing is selected, and it goes
     * back to -1 after a successful revival.
     */
    private int selected = -1;

    public RevivalMachineMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        // Uses a one-slot SimpleContainer when the looked-up block entity is not a
        // RevivalMachineBlockEntity, keeping menu slot 0 in place.
        this(id, inv, inv.f_35978_.m_9236_().m_7702_(buf.m_130135_()) instanceof RevivalMachineBlockEntity be ? be : new SimpleContainer(1));
    }

    public RevivalMachineMenu(int id, Inventory inv, Container machine) {
        super(ModMenus.REVIVAL_MACHINE.get(), id);
        this.machine = machine;
        m_38897_(new Slot(machine, 0, 26, 35) {
            public boolean m_5857_(ItemStack s) {
                return s.m_150930_(ModItems.SERUM.get());
            }
        });
        // Candidate slots are menu slots 1-6 in a 3-by-2 grid; for example i=4 sits at x 80, y 35.
        // They reject items in m_5857_ and return false from m_8010_, so their contents come only
        // from refresh.
        for (int i = 0; i < 6; i++) {
            m_38897_(new Slot(candidates, i, 62 + i % 3 * 18, 17 + i / 3 * 18) {
                public boolean m_5857_(ItemStack s) {
                    return false;
                }

                public boolean m_8010_(Player p) {
                    return false;
                }
            });
        }
        // Inventory rows take menu slots 7-33 and the hotbar takes 34-42, which m_7648_ relies on.
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                m_38897_(new Slot(inv, c + r * 9 + 9, 8 + c * 18, 84 + r * 18));
            }
        }
        for (int c = 0; c < 9; c++) {
            m_38897_(new Slot(inv, c, 8 + c * 18, 142));
        }
        refresh(inv.f_35978_);
    }

    private void refresh(Player p) {
        // Only runs for a ServerPlayer, so on the client the candidate slots are never filled
        // here.
        if (!(p instanceof ServerPlayer sp)) {
            return;
        }
        candidates.m_6211_();
        int i = 0;
        // Takes waiting players in the order the list returns them; once six are placed, the rest
        // are skipped.
        for (ServerPlayer dead : sp.f_8924_.m_6846_().m_11314_()) {
            if (RevivalHandler.isWaiting(dead) && i < 6) {
                ItemStack head = new ItemStack(Items.f_42680_);
                head.m_41714_(dead.m_5446_());
                // The UUID stored under ReviveId is what button 100 reads back to find the player
                // to revive.
                head.m_41784_().m_128362_("ReviveId", dead.m_20148_());
                candidates.m_6836_(i++, head);
            }
        }
        m_38946_();
    }

    public boolean m_6366_(Player p, int id) {
        // Buttons 0-5 select a candidate slot
        if (id >= 0 && id < 6) {
            // Any of 0-5 is accepted even if that slot holds no head; the empty check only happens
            // at revival time.
            selected = id;
            return true;
        }
        // Button 100 revives the selected candidate using one serum
        if (id != 100) {
            return false;
        }
        if (!(p instanceof ServerPlayer sp) || selected < 0) {
            return false;
        }
        ItemStack head = candidates.m_8020_(selected);
        // Nothing happens, though true is still returned, when the chosen slot is empty (for
        // example selected 4 with only two waiting players) or slot 0 holds no serum.
        if (!head.m_41619_() && machine.m_8020_(0).m_150930_(ModItems.SERUM.get())) {
            UUID uuid = head.m_41783_().m_128342_("ReviveId");
            ServerPlayer revived = RevivalHandler.revivePlayer(sp, ((RevivalMachineBlockEntity) machine).m_58899_(), uuid);
            // Serum is used up and the list rebuilt only when revivePlayer returns a player; on
            // null the selection is kept.
            if (revived != null) {
                machine.m_8020_(0).m_41774_(1);
                sp.f_8924_.m_6846_().m_240416_(Component.m_237110_("message.brivibex.revival_machine.revived", revived.m_5446_()), false);
                refresh(p);
                selected = -1;
            }
        }
        return true;
    }

    public int getSelected() {
        return selected;
    }

    public boolean m_6875_(Player p) {
        return machine.m_6542_(p);
    }

    public ItemStack m_7648_(Player p, int i) {
        Slot s = f_38839_.get(i);
        if (!s.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack src = s.m_7993_();
        ItemStack copy = src.m_41777_();
        // Slot 0 empties into the player slots 7 to the end, and from the player slots only serum
        // moves, into slot 0; candidate slots 1-6 and any other item return the empty stack.
        if (i == 0) {
            if (!m_38903_(src, 7, f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else if (i >= 7 && src.m_150930_(ModItems.SERUM.get())) {
            if (!m_38903_(src, 0, 1, false)) {
                return ItemStack.f_41583_;
            }
        } else {
            return ItemStack.f_41583_;
        }
        if (src.m_41619_()) {
            s.m_5852_(ItemStack.f_41583_);
        } else {
            s.m_6654_();
        }
        return copy;
    }
}
