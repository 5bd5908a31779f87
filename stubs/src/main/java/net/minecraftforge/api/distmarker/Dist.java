// Stand-in of Forge 1.20.1 net.minecraftforge.api.distmarker.Dist, for the brivibex mod.
// The physical side the game runs as; FMLEnvironment.dist holds the current one.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }
}
