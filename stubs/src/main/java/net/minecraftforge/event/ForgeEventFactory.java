// Stand-in of Forge 1.20.1 net.minecraftforge.event.ForgeEventFactory, for the brivibex mod.
// How the host's spawners finalize a mob: MobSpawnEvent.FinalizeSpawn first, then (unless cancelled)
// the mob's finalizeSpawn.
package net.minecraftforge.event;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;

public final class ForgeEventFactory {
    private ForgeEventFactory() {
    }

    @Nullable
    public static SpawnGroupData onFinalizeSpawn(Mob mob, ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType,
                                                 @Nullable SpawnGroupData spawnData, @Nullable CompoundTag spawnTag) {
        MobSpawnEvent.FinalizeSpawn event = new MobSpawnEvent.FinalizeSpawn(mob, level, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(),
                difficulty, spawnType, spawnData, spawnTag);
        // Forge passes finalizeSpawn the event's values as listeners left them; here the original
        // arguments go through, so listener changes are dropped.
        return MinecraftForge.EVENT_BUS.post(event) ? null : mob.m_6518_(level, difficulty, spawnType, spawnData, spawnTag);
    }
}
