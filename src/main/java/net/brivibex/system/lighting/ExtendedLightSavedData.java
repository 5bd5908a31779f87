/*
 * Per-level persisted record of light relays, stored under DATA_NAME. relaysBySource maps a packed
 * source position to its relay positions, and pendingCleanup holds relays still waiting for
 * removal. migrateAllSourcesToCleanup moves every relay into pendingCleanup, and cancelCleanup
 * drops entries one at a time as they are handled. Each change calls m_77762_, and m_7176_ and
 * load carry both collections through NBT.
 */
package net.brivibex.system.lighting;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

final class ExtendedLightSavedData extends SavedData {
    private static final String DATA_NAME = "brivibex_extended_lights";

    private final Map<Long, long[]> relaysBySource = new HashMap<>();
    private final Set<Long> pendingCleanup = new HashSet<>();

    static ExtendedLightSavedData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                ExtendedLightSavedData::load,
                ExtendedLightSavedData::new,
                DATA_NAME);
    }

    void cancelCleanup(long relay) {
        // m_77762_ is called only when the relay was actually present, so unknown or repeated
        // positions leave the data unmarked.
        if (pendingCleanup.remove(relay)) {
            this.m_77762_();
        }
    }

    Set<Long> pendingCleanup() {
        // Returns an immutable copy, so later cancelCleanup calls do not change what the caller
        // holds.
        return Set.copyOf(pendingCleanup);
    }

    void migrateAllSourcesToCleanup() {
        // An empty map returns early, so m_77762_ is not called when nothing moves.
        if (relaysBySource.isEmpty()) {
            return;
        }
        for (long[] relays : relaysBySource.values()) {
            for (long relay : relays) {
                // The set collapses duplicates: if two sources share a relay, it is queued once.
                pendingCleanup.add(relay);
            }
        }
        // After migration no source keeps relays, so the next save writes an empty Sources list.
        relaysBySource.clear();
        this.m_77762_();
    }

    boolean hasPendingCleanup() {
        return !pendingCleanup.isEmpty();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag sources = new ListTag();
        for (Map.Entry<Long, long[]> entry : relaysBySource.entrySet()) {
            CompoundTag source = new CompoundTag();
            source.m_128356_("Pos", entry.getKey());
            source.m_128388_("Relays", entry.getValue());
            sources.add(source);
        }
        tag.m_128365_("Sources", sources);
        // The set is written as a plain long array, in the set's iteration order.
        tag.m_128388_("PendingCleanup", pendingCleanup.stream().mapToLong(Long::longValue).toArray());
        return tag;
    }

    private static ExtendedLightSavedData load(CompoundTag tag) {
        ExtendedLightSavedData data = new ExtendedLightSavedData();
        // NBT tag type 10 is compound, so only compound entries are read from Sources.
        ListTag sources = tag.m_128437_("Sources", 10);
        for (int i = 0; i < sources.size(); i++) {
            CompoundTag source = sources.m_128728_(i);
            long[] relays = source.m_128467_("Relays");
            // Relay arrays are sorted ascending on load, so the saved order is not kept.
            Arrays.sort(relays);
            data.relaysBySource.put(source.m_128454_("Pos"), relays);
        }
        for (long relay : tag.m_128467_("PendingCleanup")) {
            data.pendingCleanup.add(relay);
        }
        return data;
    }
}
