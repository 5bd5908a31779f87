/*
 * Stores one world-wide purified flag in the overworld's data storage; get falls back to the given
 * level's storage when no overworld is found. activate sets the flag only once and reports whether
 * it changed it.
 */
package net.brivibex.system.purification;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public final class PurificationSavedData extends SavedData {
    private static final String DATA_NAME = "brivibex_purification";
    private boolean purified;

    public boolean isPurified() {
        return purified;
    }

    /**
     * Returns true only on the call that first sets the flag, and calls m_77762_ only then.
     */
    public boolean activate() {
        if (purified) return false;
        purified = true;
        m_77762_();
        return true;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_("Purified", purified);
        return tag;
    }

    private static PurificationSavedData load(CompoundTag tag) {
        PurificationSavedData data = new PurificationSavedData();
        data.purified = tag.m_128471_("Purified");
        return data;
    }

    /**
     * Every dimension resolves to the overworld's instance, so all levels share one flag.
     */
    public static PurificationSavedData get(ServerLevel level) {
        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
        if (overworld == null) overworld = level;
        return overworld.m_8895_().m_164861_(
                PurificationSavedData::load, PurificationSavedData::new, DATA_NAME);
    }
}
