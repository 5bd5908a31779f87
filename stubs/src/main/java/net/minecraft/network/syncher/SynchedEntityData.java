// Stand-in of Minecraft 1.20.1 net.minecraft.network.syncher.SynchedEntityData (SRG names), for the brivibex mod.
// Per-entity values keyed by accessors; ids are numbered per class hierarchy as in vanilla, and a
// changed value notifies the entity (onSyncedDataUpdated) so client-side copies can react.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ENTITY_ID_POOL = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, Object> items = new HashMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** defineId: the next free id after every id used by the class's superclasses. */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        synchronized (ENTITY_ID_POOL) {
            int id;
            if (ENTITY_ID_POOL.containsKey(clazz)) {
                id = ENTITY_ID_POOL.get(clazz) + 1;
            } else {
                id = 0;
                for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                    if (ENTITY_ID_POOL.containsKey(c)) {
                        id = ENTITY_ID_POOL.get(c) + 1;
                        break;
                    }
                }
            }
            if (id > 254) {
                throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
            }
            ENTITY_ID_POOL.put(clazz, id);
            return new EntityDataAccessor<>(id, serializer);
        }
    }

    /** define */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (this.items.containsKey(key.m_135015_())) {
            throw new IllegalArgumentException("Duplicate id value for " + key.m_135015_() + "!");
        }
        this.items.put(key.m_135015_(), value);
    }

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!this.items.containsKey(key.m_135015_())) {
            // Minecraft reports a crash (ReportedException) for an unknown id instead.
            throw new IllegalArgumentException("Unknown data accessor id " + key.m_135015_());
        }
        return (T) this.items.get(key.m_135015_());
    }

    /** set */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        Object old = this.m_135370_(key);
        if (!java.util.Objects.equals(old, value)) {
            // Minecraft stores the value as given and marks it dirty for sending; this stub copies
            // it and keeps no dirty flags.
            this.items.put(key.m_135015_(), key.m_135016_().m_7020_(value));
            this.entity.m_7350_(key);
        }
    }
}
