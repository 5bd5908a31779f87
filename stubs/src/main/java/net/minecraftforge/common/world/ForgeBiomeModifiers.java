// Stand-in of Forge 1.20.1 net.minecraftforge.common.world.ForgeBiomeModifiers, for the brivibex mod.
// The forge:add_spawns biome modifier: data/<ns>/forge/biome_modifier/*.json from every classpath root
// (class folders and jars); its spawners join the mob list, in their entity type's category, of each
// biome it names (an id, a #tag, or a list of them).
package net.minecraftforge.common.world;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Forge decodes biome modifiers from the data packs into a registry of typed modifiers that add or
 * remove features, spawns and spawn costs, and applies them as the server starts; this stub reads
 * classpath JSON once and acts only on forge:add_spawns.
 */
public final class ForgeBiomeModifiers {
    private static List<JsonObject> modifiers;

    private ForgeBiomeModifiers() {
    }

    /** Adds to a biome's mob settings the spawners of every add_spawns modifier that names the biome. */
    public static void addSpawns(ResourceLocation biome, MobSpawnSettings settings) {
        for (JsonObject modifier : modifiers()) {
            if (!modifier.get("type").getAsString().equals("forge:add_spawns") || !names(modifier.get("biomes"), biome)) continue;
            for (JsonElement element : list(modifier.get("spawners"))) {
                JsonObject spawner = element.getAsJsonObject();
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(spawner.get("type").getAsString()));
                // An unknown entity id is skipped here, where Forge fails to decode the modifier.
                if (type == null) continue;
                settings.m_151798_(type.m_20674_()).add(new MobSpawnSettings.SpawnerData(type, spawner.get("weight").getAsInt(),
                        spawner.get("minCount").getAsInt(), spawner.get("maxCount").getAsInt()));
            }
        }
    }

    private static boolean names(JsonElement biomes, ResourceLocation biome) {
        for (JsonElement element : list(biomes)) {
            String id = element.getAsString();
            if (id.startsWith("#") ? TagKey.m_203882_(Registries.f_256952_, new ResourceLocation(id.substring(1))).contains(biome)
                    : new ResourceLocation(id).equals(biome)) return true;
        }
        return false;
    }

    private static List<JsonElement> list(JsonElement element) {
        List<JsonElement> out = new ArrayList<>();
        if (element instanceof JsonArray array) array.forEach(out::add);
        else out.add(element);
        return out;
    }

    private static synchronized List<JsonObject> modifiers() {
        if (modifiers != null) return modifiers;
        List<JsonObject> found = new ArrayList<>();
        try {
            for (URL url : Collections.list(ForgeBiomeModifiers.class.getClassLoader().getResources("data"))) {
                Path data;
                if (url.getProtocol().equals("jar")) {
                    URI jar = URI.create(url.toString().substring(0, url.toString().indexOf("!/")));
                    FileSystem fs;
                    try {
                        fs = FileSystems.newFileSystem(jar, Map.of());
                    } catch (FileSystemAlreadyExistsException e) {
                        fs = FileSystems.getFileSystem(jar);
                    }
                    data = fs.getPath("/data");
                } else {
                    data = Path.of(url.toURI());
                }
                try (Stream<Path> files = Files.walk(data, 4)) {
                    for (Path file : (Iterable<Path>) files::iterator) {
                        if (file.getNameCount() >= 3 && file.getParent().endsWith("forge/biome_modifier") && file.toString().endsWith(".json")) {
                            found.add(JsonParser.parseString(Files.readString(file)).getAsJsonObject());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read the biome modifiers", e);
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return modifiers = found;
    }
}
