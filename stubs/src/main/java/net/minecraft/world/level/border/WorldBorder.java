// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.border.WorldBorder (SRG names), for the brivibex mod.
// A square border around a centre; vanilla's default size of 59999968 blocks.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    /**
     * Fixed here; vanilla's can be changed.
     */
    private final double centerX = 0.0D;
    private final double centerZ = 0.0D;
    private final double size = 5.9999968E7D;

    public boolean m_61937_(BlockPos pos) {
        double half = size / 2.0D;
        return pos.m_123341_() + 1 > centerX - half && pos.m_123341_() < centerX + half
                && pos.m_123343_() + 1 > centerZ - half && pos.m_123343_() < centerZ + half;
    }
}
