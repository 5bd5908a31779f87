// Stand-in of Forge 1.20.1 net.minecraftforge.event.entity.living.MobSpawnEvent, for the brivibex mod.
// FinalizeSpawn is posted (ForgeEventFactory.onFinalizeSpawn) before a spawner's call of a mob's finalizeSpawn:
// cancelling it skips finalizeSpawn; setSpawnCancelled marks the mob so the level refuses to add it.
package net.minecraftforge.event.entity.living;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.Cancelable;

public abstract class MobSpawnEvent extends EntityEvent {
    private final ServerLevelAccessor level;

    /**
     * Position dropped here; Forge keeps x, y, z.
     */
    protected MobSpawnEvent(Mob mob, ServerLevelAccessor level, double x, double y, double z) {
        super(mob);
        this.level = level;
    }

    @Override
    public Mob getEntity() {
        return (Mob) super.getEntity();
    }

    public ServerLevelAccessor getLevel() {
        return level;
    }

    @Cancelable
    public static class FinalizeSpawn extends MobSpawnEvent {
        private final MobSpawnType spawnType;

        /**
         * Difficulty, spawn data and tag dropped; Forge exposes them.
         */
        public FinalizeSpawn(Mob entity, ServerLevelAccessor level, double x, double y, double z, DifficultyInstance difficulty,
                             MobSpawnType spawnType, SpawnGroupData spawnData, CompoundTag spawnTag) {
            super(entity, level, x, y, z);
            this.spawnType = spawnType;
        }

        public MobSpawnType getSpawnType() {
            return spawnType;
        }

        public void setSpawnCancelled(boolean cancel) {
            getEntity().setSpawnCancelled(cancel);
        }

        public boolean isSpawnCancelled() {
            return getEntity().isSpawnCancelled();
        }
    }
}
