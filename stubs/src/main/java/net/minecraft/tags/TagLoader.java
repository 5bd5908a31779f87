// Stand-in of Minecraft 1.20.1 net.minecraft.tags.TagLoader, for the brivibex mod.
// Reads data/<ns>/tags/<kind>/<path>.json from every classpath root, merging files (replace:true resets),
// following #tag references; unresolved optional entries are simply kept as ids.
package net.minecraft.tags;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

public final class TagLoader {
    private static final Map<TagKey<?>, Set<ResourceLocation>> CACHE = new ConcurrentHashMap<>();

    private TagLoader() {
    }

    /**
     * Entries are read once and cached for good, unlike the game, which rebuilds tags on every
     * data reload.
     */
    public static Set<ResourceLocation> entries(TagKey<?> tag) {
        Set<ResourceLocation> cached = CACHE.get(tag);
        if (cached == null) {
            cached = load(tag, new HashSet<>());
            CACHE.put(tag, cached);
        }
        return cached;
    }

    /** Tag folder as Minecraft 1.20.1 names it: the old plural names for the first registries. */
    static String directory(TagKey<?> tag) {
        String kind = tag.f_203867_().m_135782_().m_135815_();
        return switch (kind) {
            case "block", "item", "entity_type", "fluid", "game_event" -> kind + "s";
            default -> kind;
        };
    }

    private static Set<ResourceLocation> load(TagKey<?> tag, Set<TagKey<?>> visiting) {
        Set<ResourceLocation> result = new HashSet<>();
        if (!visiting.add(tag)) {
            return result;
        }
        String file = "data/" + tag.f_203868_().m_135827_() + "/tags/" + directory(tag) + "/" + tag.f_203868_().m_135815_() + ".json";
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader() != null
                    ? Thread.currentThread().getContextClassLoader() : TagLoader.class.getClassLoader();
            Enumeration<URL> urls = loader.getResources(file);
            while (urls.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) {
                        result.clear();
                    }
                    for (JsonElement value : json.getAsJsonArray("values")) {
                        // The "required" flag is never read: a missing required id stays in the
                        // tag, where the game fails to load that tag.
                        String id = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                        if (id.startsWith("#")) {
                            result.addAll(load(TagKey.m_203882_(tag.f_203867_(), new ResourceLocation(id.substring(1))), visiting));
                        } else {
                            result.add(new ResourceLocation(id));
                        }
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read tag " + file, e);
        }
        visiting.remove(tag);
        return Set.copyOf(result);
    }
}
