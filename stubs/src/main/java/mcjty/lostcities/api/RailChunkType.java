// Stand-in of Lost Cities mcjty.lostcities.api.RailChunkType, for the brivibex mod.
package mcjty.lostcities.api;

public enum RailChunkType {
    NONE, STATION_SURFACE, HORIZONTAL
}
