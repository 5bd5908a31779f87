// Stand-in of Lost Cities mcjty.lostcities.worldgen.lost.BuildingInfo, for the brivibex mod.
// What Lost Cities generated in one chunk.
package mcjty.lostcities.worldgen.lost;

import mcjty.lostcities.api.RailChunkType;

public class BuildingInfo {
    private final boolean city;
    private final RailChunkType railType;

    public BuildingInfo(boolean city, RailChunkType railType) {
        this.city = city;
        this.railType = railType;
    }

    public boolean isCity() {
        return city;
    }

    public RailChunkType getRailType() {
        return railType;
    }
}
