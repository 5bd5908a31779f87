// Stand-in of Minecraft 1.20.1 net.minecraft.client.gui.screens.inventory.MenuAccess (SRG names), for the brivibex mod.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.AbstractContainerMenu;

public interface MenuAccess<T extends AbstractContainerMenu> {
    T m_6262_();
}
