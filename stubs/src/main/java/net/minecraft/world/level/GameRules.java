// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.GameRules (SRG names), for the brivibex mod.
// Boolean game rules by key with vanilla defaults; saved as strings like vanilla level.dat.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;

public class GameRules {
    private static final Map<String, Key<BooleanValue>> KEYS = new HashMap<>();
    public static final Key<BooleanValue> f_46132_ = register("mobGriefing", true);
    public static final Key<BooleanValue> f_46133_ = register("keepInventory", false);
    public static final Key<BooleanValue> f_46134_ = register("doMobSpawning", true);
    public static final Key<BooleanValue> f_46135_ = register("doMobLoot", true);
    public static final Key<BooleanValue> f_46139_ = register("naturalRegeneration", true);
    public static final Key<BooleanValue> f_46140_ = register("doDaylightCycle", true);

    private final Map<Key<BooleanValue>, BooleanValue> values = new HashMap<>();

    private static Key<BooleanValue> register(String id, boolean defaultValue) {
        Key<BooleanValue> key = new Key<>(defaultValue);
        KEYS.put(id, key);
        return key;
    }

    public BooleanValue m_46170_(Key<BooleanValue> key) {
        return values.computeIfAbsent(key, k -> new BooleanValue(k.defaultValue));
    }

    public boolean m_46207_(Key<BooleanValue> key) {
        return m_46170_(key).m_46223_();
    }

    public CompoundTag m_46163_() {
        CompoundTag tag = new CompoundTag();
        // Only these six keys save or load; the game's version covers every rule, integer ones
        // too.
        KEYS.forEach((id, key) -> tag.m_128359_(id, Boolean.toString(m_46207_(key))));
        return tag;
    }

    public void m_46177_(CompoundTag tag) {
        KEYS.forEach((id, key) -> {
            if (tag.m_128441_(id)) m_46170_(key).m_46246_(Boolean.parseBoolean(tag.m_128461_(id)), null);
        });
    }

    public static final class Key<T> {
        private final boolean defaultValue;

        Key(boolean defaultValue) {
            this.defaultValue = defaultValue;
        }
    }

    public static class BooleanValue {
        private boolean value;

        BooleanValue(boolean value) {
            this.value = value;
        }

        public boolean m_46223_() {
            return value;
        }

        /**
         * The server argument is ignored; the game's setter passes it to the rule's change
         * callback, which never runs here.
         */
        public void m_46246_(boolean value, net.minecraft.server.MinecraftServer server) {
            this.value = value;
        }
    }
}
