// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.storage.loot.LootDataManager (SRG names), for the brivibex mod.
// Loot tables by id from data/<ns>/loot_tables/<path>.json on the classpath; a missing table rolls nothing.
package net.minecraft.world.level.storage.loot;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.loot.LootModifierManager;

public class LootDataManager {
    private final Map<ResourceLocation, LootTable> tables = new ConcurrentHashMap<>();
    private final LootModifierManager modifiers = new LootModifierManager();

    // getLootTable
    public LootTable m_278676_(ResourceLocation id) {
        // Tables are read from the classpath on first request and kept, not loaded from data packs
        // on reload as in Minecraft.
        return tables.computeIfAbsent(id, key -> new LootTable(key, read(key), modifiers));
    }

    private static JsonObject read(ResourceLocation id) {
        String path = "data/" + id.m_135827_() + "/loot_tables/" + id.m_135815_() + ".json";
        InputStream in = LootDataManager.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            return new JsonObject();
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read loot table " + path, e);
        }
    }
}
