// Stand-in of Minecraft 1.20.1 net.minecraft.world.MenuProvider (SRG names), for the brivibex mod.
// What a player opens: a title and a menu built for the player's inventory.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public interface MenuProvider {
    // getDisplayName
    Component m_5446_();

    // createMenu
    AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player);
}
