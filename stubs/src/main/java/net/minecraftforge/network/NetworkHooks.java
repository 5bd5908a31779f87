// Stand-in of Forge 1.20.1 net.minecraftforge.network.NetworkHooks, for the brivibex mod.
// openScreen opens the menu on the server (ServerPlayer.openMenu) and, when the player is the one the
// in-process client plays as, hands the client stand-in the menu type, container id, title and the
// extra data (the block position) so it can build its copy of the menu and its screen.
package net.minecraftforge.network;

import java.util.OptionalInt;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.MenuType;

public class NetworkHooks {
    // The server player the local client is connected as; null on a dedicated server with no client.
    public static volatile ServerPlayer localClientPlayer;
    // Set by the client stand-in: receives the screens the server opens for the local player.
    public static volatile ClientMenuOpener clientMenuOpener;
    // Set by the client stand-in: receives the local player's menu slot/data changes (the synchronizer's packets).
    public static volatile net.minecraft.world.inventory.ContainerSynchronizer clientMenuSync;

    public interface ClientMenuOpener {
        void open(MenuType<?> type, int containerId, Component title, FriendlyByteBuf extraData);
    }

    private NetworkHooks() {
    }

    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        OptionalInt containerId = player.m_5893_(provider);
        ClientMenuOpener opener = clientMenuOpener;
        // Only the in-process local player's client gets the screen; Forge sends it to the client
        // of any player.
        if (containerId.isPresent() && player == localClientPlayer && opener != null) {
            FriendlyByteBuf extraData = new FriendlyByteBuf();
            extraData.m_130064_(pos);
            opener.open(player.f_36096_.m_6772_(), containerId.getAsInt(), provider.m_5446_(), extraData);
        }
    }
}
