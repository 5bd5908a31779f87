// Stand-in of Minecraft 1.20.1 net.minecraft.client.renderer.RenderType (SRG names), for the brivibex mod.
// A named draw state with an optional texture; factories return one shared instance per name and texture, as Minecraft memoises them.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private static final Map<String, RenderType> TYPES = new HashMap<>();
    public final String name;
    @Nullable
    public final ResourceLocation texture;

    private RenderType(String name, @Nullable ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    private static synchronized RenderType of(String name, @Nullable ResourceLocation texture) {
        return TYPES.computeIfAbsent(name + "|" + texture, key -> new RenderType(name, texture));
    }

    public static RenderType m_110446_(ResourceLocation texture) {
        return of("entity_solid", texture);
    }

    public static RenderType m_110452_(ResourceLocation texture) {
        return of("entity_cutout", texture);
    }

    public static RenderType m_110458_(ResourceLocation texture) {
        return of("entity_cutout_no_cull", texture);
    }

    public static RenderType m_173247_() {
        return of("line_strip", null);
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "[" + texture + "]";
    }
}
