// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.chunk.ChunkAccess (SRG names), for the brivibex mod.
// A 16x16 column of blocks at a chunk position.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public abstract class ChunkAccess {
    protected final ChunkPos f_187604_;

    protected ChunkAccess(ChunkPos pos) {
        this.f_187604_ = pos;
    }

    public ChunkPos m_7697_() {
        return f_187604_;
    }
}
