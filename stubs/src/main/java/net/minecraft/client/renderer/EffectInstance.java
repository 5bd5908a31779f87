// Stand-in of Minecraft 1.20.1 net.minecraft.client.renderer.EffectInstance (SRG names), for the brivibex mod.
// A post-processing program read from shaders/program/<name>.json: its declared uniforms (with default values) and
// the samplers bound to it. The vertex and fragment sources it names must exist but are not compiled; a declared
// uniform that neither source declares gets a warning, as Minecraft gives one. Values are kept so callers can read
// back what the pass would use; apply records the program last used for drawing.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.logging.LogUtils;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.IntSupplier;
import java.util.regex.Pattern;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import org.slf4j.Logger;

public class EffectInstance implements AutoCloseable {
    private static final Logger LOGGER = LogUtils.getLogger();
    /** The program last applied for drawing (what GL's current program would be). */
    @Nullable
    public static EffectInstance lastApplied;
    private final Map<String, Uniform> uniforms = new HashMap<>();
    public final Map<String, IntSupplier> samplers = new HashMap<>();

    public EffectInstance(ResourceManager resourceManager, String name) throws IOException {
        ResourceLocation id = new ResourceLocation(name);
        JsonObject json = readJson(resourceManager, new ResourceLocation(id.m_135827_(), "shaders/program/" + id.m_135815_() + ".json"));
        String sources = source(resourceManager, json.get("vertex").getAsString(), ".vsh")
                + source(resourceManager, json.get("fragment").getAsString(), ".fsh");
        if (json.has("uniforms")) {
            for (JsonElement element : json.getAsJsonArray("uniforms")) {
                JsonObject uniform = element.getAsJsonObject();
                String uniformName = uniform.get("name").getAsString();
                if (!Pattern.compile("uniform\\s+\\w+\\s+" + uniformName + "\\b").matcher(sources).find()) {
                    LOGGER.warn("Shader {} could not find uniform named {} in the specified shader program.", name, uniformName);
                }
                // A missing count gives 1 here; Minecraft requires both count and type.
                Uniform value = new Uniform(uniformName, uniform.has("count") ? uniform.get("count").getAsInt() : 1);
                if (uniform.has("values")) {
                    // Copies what fits; Minecraft rejects a mismatched count and spreads a lone
                    // value over every slot.
                    for (int i = 0; i < value.values.length && i < uniform.getAsJsonArray("values").size(); i++) {
                        value.values[i] = uniform.getAsJsonArray("values").get(i).getAsFloat();
                    }
                }
                uniforms.put(uniformName, value);
            }
        }
    }

    private static String source(ResourceManager resourceManager, String program, String extension) throws IOException {
        ResourceLocation id = new ResourceLocation(program);
        ResourceLocation location = new ResourceLocation(id.m_135827_(), "shaders/program/" + id.m_135815_() + extension);
        Resource resource = resourceManager.m_213713_(location).orElseThrow(() -> new FileNotFoundException(location.toString()));
        try (InputStream in = resource.m_215507_()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static JsonObject readJson(ResourceManager resourceManager, ResourceLocation location) throws IOException {
        Resource resource = resourceManager.m_213713_(location).orElseThrow(() -> new FileNotFoundException(location.toString()));
        try (Reader reader = new InputStreamReader(resource.m_215507_(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IOException("Invalid JSON in " + location, e);
        }
    }

    @Nullable
    public Uniform m_108952_(String uniformName) {
        return uniforms.get(uniformName);
    }

    public void m_108966_() {
        lastApplied = this;
    }

    public void m_108954_(String samplerName, IntSupplier textureId) {
        samplers.put(samplerName, textureId);
    }

    @Override
    public void close() {
        // Only samplers are cleared here; Minecraft also closes the uniforms and releases the
        // program.
        samplers.clear();
    }
}
