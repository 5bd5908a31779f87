// Stand-in of Forge 1.20.1 net.minecraftforge.common.loot.LootModifierManager, for the brivibex mod.
// Reads the modifier ids listed in every data/forge/loot_modifiers/global_loot_modifiers.json on the classpath
// ("replace": true drops the earlier lists), then each data/<ns>/loot_modifiers/<path>.json through
// IGlobalLootModifier.DIRECT_CODEC. Loaded on first use, after the mods registered their codecs.
package net.minecraftforge.common.loot;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import net.minecraft.resources.ResourceLocation;

/**
 * Forge's manager is a data reload listener that rereads the lists from the active data packs on
 * each reload and logs and skips a modifier that fails to decode; here the classpath is read once,
 * a missing modifier file throws IllegalStateException and a bad one a RuntimeException.
 */
public class LootModifierManager {
    private List<IGlobalLootModifier> modifiers;

    public synchronized Collection<IGlobalLootModifier> getAllLootMods() {
        if (modifiers == null) {
            modifiers = load();
        }
        return modifiers;
    }

    private static List<IGlobalLootModifier> load() {
        ClassLoader loader = LootModifierManager.class.getClassLoader();
        Set<ResourceLocation> ids = new LinkedHashSet<>();
        List<IGlobalLootModifier> result = new ArrayList<>();
        try {
            Enumeration<URL> lists = loader.getResources("data/forge/loot_modifiers/global_loot_modifiers.json");
            while (lists.hasMoreElements()) {
                JsonObject list = readJson(lists.nextElement().openStream());
                if (list.has("replace") && list.get("replace").getAsBoolean()) {
                    ids.clear();
                }
                for (JsonElement entry : list.getAsJsonArray("entries")) {
                    ids.add(new ResourceLocation(entry.getAsString()));
                }
            }
            for (ResourceLocation id : ids) {
                InputStream in = loader.getResourceAsStream("data/" + id.m_135827_() + "/loot_modifiers/" + id.m_135815_() + ".json");
                if (in == null) {
                    throw new IllegalStateException("Missing loot modifier " + id);
                }
                result.add(IGlobalLootModifier.DIRECT_CODEC.parse(JsonOps.INSTANCE, readJson(in))
                        .getOrThrow(false, message -> { }));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read global loot modifiers", e);
        }
        return result;
    }

    private static JsonObject readJson(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
