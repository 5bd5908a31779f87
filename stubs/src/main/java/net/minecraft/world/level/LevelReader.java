// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.LevelReader (SRG names), for the brivibex mod.
// Read access to a level: heights, light, sky, biomes, collisions and its dimension.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public interface LevelReader extends BlockGetter {
    int m_6924_(Heightmap.Types type, int x, int z);

    int m_45517_(LightLayer layer, BlockPos pos);

    boolean m_45527_(BlockPos pos);

    int m_46803_(BlockPos pos);

    Holder<Biome> m_204166_(BlockPos pos);

    DimensionType m_6042_();

    int m_5736_();

    boolean m_45756_(Entity entity, AABB box);

    default boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }

    default boolean m_45786_(Entity entity) {
        return m_45756_(entity, entity.m_20191_());
    }
}
