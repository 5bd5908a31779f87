// Stand-in of Minecraft 1.20.1 net.minecraft.world.inventory.ContainerSynchronizer (SRG names), for the brivibex mod.
// Where a server menu sends its slot and data changes (the player's connection; here the in-process client).
// Minecraft also sends the carried stack, which the stand-in does not model.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public interface ContainerSynchronizer {
    // sendInitialData
    void m_142589_(AbstractContainerMenu menu, List<ItemStack> items, int[] data);

    // sendSlotChange
    void m_142074_(AbstractContainerMenu menu, int slot, ItemStack stack);

    // sendDataChange
    void m_142145_(AbstractContainerMenu menu, int id, int value);
}
