// Stand-in of Forge 1.20.1 net.minecraftforge.event.entity.EntityJoinLevelEvent, for the brivibex mod.
// Posted by Level.addFreshEntity (and loading); cancelling keeps the entity out of the level.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class EntityJoinLevelEvent extends EntityEvent {
    private final Level level;

    public EntityJoinLevelEvent(Entity entity, Level level) {
        this(entity, level, false);
    }

    /**
     * Forge keeps loadedFromDisk; this stub drops it.
     */
    public EntityJoinLevelEvent(Entity entity, Level level, boolean loadedFromDisk) {
        super(entity);
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }
}
