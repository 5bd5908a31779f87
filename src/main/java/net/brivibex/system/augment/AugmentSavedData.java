/*
 * Stores each player's augment record as world saved data, keyed by player UUID. get finds one
 * shared store through the level for Level.f_46428_. load rebuilds the map from the "Players"
 * compound, and m_7176_ writes it back with one entry per UUID string. Callers change records in
 * place through getOrCreate and then call m_77762_ on this object themselves.
 */
package net.brivibex.system.augment;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public final class AugmentSavedData extends SavedData {
	private static final String DATA_NAME = "brivibex_augments";
	private final Map<UUID, AugmentPlayerData> players = new HashMap<>();

	public AugmentPlayerData getOrCreate(UUID playerId) {
		// computeIfAbsent stores a fresh empty record on first use and returns the live map entry,
		// so later edits to the returned object are what m_7176_ writes.
		return players.computeIfAbsent(playerId, ignored -> new AugmentPlayerData());
	}

	@Override
	public CompoundTag m_7176_(CompoundTag tag) {
		CompoundTag playersTag = new CompoundTag();
		players.forEach((id, data) -> playersTag.m_128365_(id.toString(), data.save()));
		tag.m_128365_("Players", playersTag);
		return tag;
	}

	public static AugmentSavedData load(CompoundTag tag) {
		AugmentSavedData savedData = new AugmentSavedData();
		CompoundTag playersTag = tag.m_128469_("Players");
		for (String key : playersTag.m_128431_()) {
			try {
				// Keys that are not valid UUID strings make UUID.fromString throw
				// IllegalArgumentException; only that entry is skipped and the others still load.
				savedData.players.put(UUID.fromString(key), AugmentPlayerData.load(playersTag.m_128469_(key)));
			} catch (IllegalArgumentException ignored) {
			}
		}
		return savedData;
	}

	public static AugmentSavedData get(ServerLevel level) {
		// Every caller resolves to the same level's storage, so players get one record whichever
		// level they stand in; if the server returns null, the passed level is used.
		ServerLevel storageLevel = level.m_7654_().m_129880_(Level.f_46428_);
		if (storageLevel == null) {
			storageLevel = level;
		}
		// load is passed as the reader for existing data and the no-argument constructor as the
		// factory for a new store, both under DATA_NAME.
		return storageLevel.m_8895_().m_164861_(AugmentSavedData::load, AugmentSavedData::new, DATA_NAME);
	}
}
