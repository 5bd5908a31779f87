// Stand-in of Lost Cities mcjty.lostcities.worldgen.LostCityInformation, for the brivibex mod.
// A chunk is city when a hash of its position falls under the default profile's CITY_CHANCE (Lost Cities uses
// seeded noise); non-city chunks on every 16th chunk row carry rails.
package mcjty.lostcities.worldgen;

import mcjty.lostcities.api.RailChunkType;
import mcjty.lostcities.config.ProfileSetup;
import mcjty.lostcities.worldgen.lost.BuildingInfo;

public class LostCityInformation {
    public BuildingInfo getChunkInfo(int chunkX, int chunkZ) {
        long h = chunkX * 341873128712L + chunkZ * 132897987541L;
        h = (h ^ (h >>> 29)) * 0xBF58476D1CE4E5B9L;
        boolean city = Math.floorMod(h ^ (h >>> 32), 1000) < ProfileSetup.STANDARD_PROFILES.get("default").CITY_CHANCE * 1000;
        RailChunkType rail = !city && Math.floorMod(chunkZ, 16) == 0 ? RailChunkType.HORIZONTAL : RailChunkType.NONE;
        return new BuildingInfo(city, rail);
    }
}
