// Stand-in of Forge 1.20.1 net.minecraftforge.fml.loading.FMLEnvironment, for the brivibex mod.
// The physical side; ModLoader.load sets it before the mod is constructed.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * Mutable with a default here; in Forge it is final and set at launch.
     */
    public static Dist dist = Dist.DEDICATED_SERVER;

    private FMLEnvironment() {
    }
}
