// Stand-in of Minecraft 1.20.1 net.minecraft.client.multiplayer.MultiPlayerGameMode (SRG names), for the brivibex mod.
// The client's game mode, and menu button clicks sent to the server (in process: straight to the server player's menu).
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import net.minecraftforge.network.NetworkHooks;

public class MultiPlayerGameMode {
    private GameType localPlayerMode = GameType.SURVIVAL;

    public void m_105279_(GameType mode) {
        localPlayerMode = mode;
    }

    public GameType m_105295_() {
        return localPlayerMode;
    }

    public void m_105208_(int containerId, int buttonId) {
        // What the server does with ServerboundContainerButtonClickPacket.
        ServerPlayer player = NetworkHooks.localClientPlayer;
        // Without a local server player the click is dropped, never sent.
        if (player == null) {
            return;
        }
        AbstractContainerMenu menu = player.f_36096_;
        if (menu.f_38840_ == containerId && !player.m_5833_() && menu.m_6875_(player) && menu.m_6366_(player, buttonId)) {
            menu.m_38946_();
        }
    }
}
