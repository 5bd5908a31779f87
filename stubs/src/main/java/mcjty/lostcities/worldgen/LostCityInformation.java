// Stand-in of Lost Cities mcjty.lostcities.worldgen.LostCityInformation, for the brivibex mod.
// One level's city layout. Lost Cities derives it from seeded noise and the profile; here a caller (a test, a
// world setup) sets which chunks are city and which carry rails. Chunks never set are neither.
package mcjty.lostcities.worldgen;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mcjty.lostcities.api.RailChunkType;
import mcjty.lostcities.worldgen.lost.BuildingInfo;
import net.minecraft.world.level.ChunkPos;

public class LostCityInformation {
    private static final BuildingInfo OPEN_LAND = new BuildingInfo(false, RailChunkType.NONE);
    private final Map<Long, BuildingInfo> layout = new ConcurrentHashMap<>();

    public void setChunkInfo(int chunkX, int chunkZ, BuildingInfo info) {
        layout.put(ChunkPos.m_45589_(chunkX, chunkZ), info);
    }

    public BuildingInfo getChunkInfo(int chunkX, int chunkZ) {
        return layout.getOrDefault(ChunkPos.m_45589_(chunkX, chunkZ), OPEN_LAND);
    }
}
