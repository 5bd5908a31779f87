// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.chunk.LevelChunk (SRG names), for the brivibex mod.
// A loaded chunk: block edits over the level's generated flat terrain, its block entities, light emitters,
// the highest edit per column (for heightmaps), inhabited time and an unsaved flag.
package net.minecraft.world.level.chunk;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk extends ChunkAccess {
    private final Level level;
    private final Map<BlockPos, BlockState> edits = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Set<BlockPos> emitters = new HashSet<>();
    private final int[] topEdit = new int[256];
    public boolean unsaved;

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos);
        this.level = level;
        Arrays.fill(topEdit, Integer.MIN_VALUE);
    }


    public BlockState m_8055_(BlockPos pos) {
        BlockState state = edits.get(pos);
        return state != null ? state : level.generatedState(pos.m_123342_());
    }

    // Stores the state (as an edit unless it equals the generated one); the caller handles block entities.
    public void setBlockState(BlockPos pos, BlockState state) {
        // Vanilla's setBlockState also returns the previous state, or null if unchanged; this one
        // returns nothing.
        pos = pos.m_7949_();
        if (state.equals(level.generatedState(pos.m_123342_()))) edits.remove(pos);
        else edits.put(pos, state);
        if (state.m_60791_() > 0) emitters.add(pos);
        else emitters.remove(pos);
        int column = (pos.m_123341_() & 15) << 4 | pos.m_123343_() & 15;
        topEdit[column] = Math.max(topEdit[column], pos.m_123342_());
        unsaved = true;
    }

    public int topEdit(int x, int z) {
        return topEdit[(x & 15) << 4 | z & 15];
    }

    public Map<BlockPos, BlockState> edits() {
        return edits;
    }

    public Set<BlockPos> emitters() {
        return emitters;
    }

    public Map<BlockPos, BlockEntity> m_62954_() {
        return blockEntities;
    }
}
