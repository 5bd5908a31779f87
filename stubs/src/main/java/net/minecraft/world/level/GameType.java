// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.GameType (SRG names), for the brivibex mod.
// The four game modes with their ids.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL(0),
    CREATIVE(1),
    ADVENTURE(2),
    SPECTATOR(3);

    private final int id;

    GameType(int id) {
        this.id = id;
    }

    public int m_46392_() {
        return id;
    }
}
