// Stand-in of Minecraft 1.20.1 net.minecraft.client.multiplayer.ClientLevel (SRG names), for the brivibex mod.
// The client's copy of a level. In one process the server's level is the source: it shares the level data (time,
// rules) and reads blocks, fluids, heightmaps, light and entities from it, as a fully synced client would see them.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public class ClientLevel extends Level {
    private final Level source;

    public ClientLevel(Level source) {
        super(source.m_46472_(), source.m_6042_(), source.m_6106_(), true);
        this.source = source;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return source.m_8055_(pos);
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return source.m_6425_(pos);
    }

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        return source.m_6924_(type, x, z);
    }

    @Override
    public int m_45517_(LightLayer layer, BlockPos pos) {
        return source.m_45517_(layer, pos);
    }

    @Override
    public boolean m_45527_(BlockPos pos) {
        return source.m_45527_(pos);
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        // Gives the server's entity objects, not client-side copies as Minecraft does.
        return source.m_6443_(type, box, filter);
    }
}
