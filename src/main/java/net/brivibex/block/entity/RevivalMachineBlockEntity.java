/*
 * Stores one stack for the revival machine and exposes it to RevivalMachineMenu and to the block's
 * removal code. Only serum passes the slot check, and every slot index is mapped to the single
 * slot 0. The stack is saved with the entity and read back into the same list when it loads.
 * Nothing in this class processes or uses up the stack.
 */
package net.brivibex.block.entity;

import javax.annotation.Nullable;

import net.brivibex.core.ModBlockEntities;
import net.brivibex.core.ModItems;
import net.brivibex.menu.RevivalMachineMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class RevivalMachineBlockEntity extends BlockEntity implements Container, MenuProvider {
    /**
     * The list is final and has one element, so every accessor below works on index 0 whatever
     * slot number it is given.
     */
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(1, ItemStack.f_41583_);

    public RevivalMachineBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.REVIVAL_MACHINE.get(), pos, state);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.brivibex.revival_machine");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        return new RevivalMachineMenu(id, inv, this);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, items);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        ContainerHelper.m_18980_(tag, items);
    }

    @Override
    public int m_6643_() {
        return 1;
    }

    @Override
    public boolean m_7983_() {
        return items.get(0).m_41619_();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items.get(0);
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        return ContainerHelper.m_18969_(items, 0, amount);
    }

    @Override
    public ItemStack m_8016_(int slot) {
        return ContainerHelper.m_18966_(items, 0);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items.set(0, stack);
        m_6596_();
    }

    @Override
    public boolean m_6542_(Player player) {
        // Access needs the level to still hold this entity at its position, and the player must be
        // within 64 of the point m_252807_ gives for the block.
        return f_58857_ != null && f_58857_.m_7702_(f_58858_) == this
                && player.m_20238_(f_58858_.m_252807_()) <= 64;
    }

    @Override
    public boolean m_7013_(int slot, ItemStack stack) {
        // The slot index is ignored, so the only rule is that the stack must be serum.
        return stack.m_150930_(ModItems.SERUM.get());
    }

    @Override
    public void m_6211_() {
        // Clearing puts an empty stack in slot 0 rather than clearing the list, so the list keeps
        // its single element.
        items.set(0, ItemStack.f_41583_);
    }
}
