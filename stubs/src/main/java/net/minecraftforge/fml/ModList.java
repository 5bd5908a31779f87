// Stand-in of Forge 1.20.1 net.minecraftforge.fml.ModList, for the brivibex mod.
// The ids of loaded mods: minecraft, forge, the mods ModLoader found, plus other mods a caller
// (a test or the example server) declares present with ModLoader.declareMod.
package net.minecraftforge.fml;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    final Set<String> mods = ConcurrentHashMap.newKeySet();

    private ModList() {
        mods.add("minecraft");
        mods.add("forge");
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return mods.contains(modId);
    }
}
