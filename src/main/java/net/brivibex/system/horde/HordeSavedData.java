/*
 * Holds the horde data for every player as a single SavedData, a UUID-to-HordePlayerData map kept
 * in the overworld's data storage. Saving writes one compound per player under "Players", keyed by
 * the UUID string, and load reads those entries back through HordePlayerData.load. get always
 * resolves the overworld first, so callers in any dimension get the same instance.
 */
package net.brivibex.system.horde;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class HordeSavedData extends SavedData {

    private static final String DATA_NAME = "brivibex_horde";

    private final Map<UUID, HordePlayerData> playerData = new HashMap<>();

    public HordePlayerData getOrCreate(UUID playerUUID) {
        // A missing entry is created with the constructor, so it starts with a full grace period.
        // Loaded entries start with none.
        return playerData.computeIfAbsent(playerUUID, uid -> new HordePlayerData());
    }

    public Map<UUID, HordePlayerData> getAllData() {
        // Returns the live map, not a copy, so changes made through it change what is saved.
        return playerData;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        CompoundTag playersTag = new CompoundTag();
        for (Map.Entry<UUID, HordePlayerData> entry : playerData.entrySet()) {
            CompoundTag entryTag = entry.getValue().save();
            playersTag.m_128365_(entry.getKey().toString(), entryTag);
        }
        tag.m_128365_("Players", playersTag);
        return tag;
    }

    public static HordeSavedData load(CompoundTag tag) {
        HordeSavedData data = new HordeSavedData();
        if (tag.m_128441_("Players")) {
            CompoundTag playersTag = tag.m_128469_("Players");
            for (String key : playersTag.m_128431_()) {
                try {
                    // Keys that are not valid UUID strings make UUID.fromString throw, and that
                    // entry is skipped without stopping the rest of the load.
                    UUID uuid = UUID.fromString(key);
                    HordePlayerData playerData = HordePlayerData.load(playersTag.m_128469_(key));
                    data.playerData.put(uuid, playerData);
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
        return data;
    }

    public static HordeSavedData get(ServerLevel level) {
        // オーバーワールドのDataStorageに保存（全次元で共有）
        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
        if (overworld == null) {
            // Falls back to the given level when no overworld is found, which stores the data
            // there instead.
            overworld = level;
        }
        return overworld.m_8895_().m_164861_(
                HordeSavedData::load,
                HordeSavedData::new,
                DATA_NAME
        );
    }
}
