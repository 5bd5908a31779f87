// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.LevelAccessor (SRG names), for the brivibex mod.
// Read and write access to a level: blocks, entities, difficulty, random, sounds and game events.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public interface LevelAccessor extends LevelReader {
    Difficulty m_46791_();

    DifficultyInstance m_6436_(BlockPos pos);

    RandomSource m_213780_();

    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    boolean m_7471_(BlockPos pos, boolean moving);

    boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity breaker);

    <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter);

    default <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> !e.m_5833_());
    }

    List<? extends Player> m_6907_();

    @Nullable
    Player m_46003_(UUID uuid);

    boolean m_7967_(Entity entity);

    void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);

    void m_220407_(GameEvent event, Vec3 pos, GameEvent.Context context);
}
