// Stand-in of Forge 1.20.1 net.minecraftforge.network.NetworkDirection, for the brivibex mod.
// Which way a play packet travels.
package net.minecraftforge.network;

public enum NetworkDirection {
    /**
     * Forge's enum also has login directions; this stub has none.
     */
    PLAY_TO_SERVER, PLAY_TO_CLIENT
}
