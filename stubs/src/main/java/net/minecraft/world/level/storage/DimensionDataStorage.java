// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.storage.DimensionDataStorage (SRG names), for the brivibex mod.
// Caches SavedData by name, loading it from <folder>/<name>.dat on first use and writing dirty data on save.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final File dataFolder;

    public DimensionDataStorage(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            File file = new File(dataFolder, name + ".dat");
            try {
                data = file.exists() ? load.apply(NbtIo.m_128937_(file).m_128469_("data")) : create.get();
            } catch (IOException e) {
                // An unreadable file throws here, whereas Minecraft logs the error and falls back
                // to creating fresh data.
                throw new UncheckedIOException("Could not load data " + file, e);
            }
            cache.put(name, data);
        }
        return (T) data;
    }

    public void m_78151_() {
        cache.forEach((name, data) -> data.m_77757_(new File(dataFolder, name + ".dat")));
    }
}
