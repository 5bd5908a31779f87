// Stand-in of Minecraft 1.20.1 net.minecraft.network.protocol.game.ServerboundPlayerActionPacket (SRG names), for the brivibex mod.
// Only the action a player's client sends when it starts hitting a block.
package net.minecraft.network.protocol.game;

public class ServerboundPlayerActionPacket {
    public enum Action {
        START_DESTROY_BLOCK
    }
}
