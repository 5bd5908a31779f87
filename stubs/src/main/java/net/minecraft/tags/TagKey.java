// Stand-in of Minecraft 1.20.1 net.minecraft.tags.TagKey (SRG names), for the brivibex mod.
// A tag id within a registry; contains(id) answers membership from the tag data files (TagLoader).
package net.minecraft.tags;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    private static final Map<String, TagKey<?>> VALUES = new ConcurrentHashMap<>();
    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    // create
    @SuppressWarnings("unchecked")
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return (TagKey<T>) VALUES.computeIfAbsent(registry.m_135782_() + " / " + location, k -> new TagKey<>(registry, location));
    }

    // registry
    public ResourceKey<? extends Registry<T>> f_203867_() {
        return registry;
    }

    // location
    public ResourceLocation f_203868_() {
        return location;
    }

    /** Whether the registry entry with this id is in the tag (stand-in's lookup for Holder.is and friends). */
    public boolean contains(ResourceLocation id) {
        // Membership comes only from classpath files, so world datapacks and /reload never change
        // it.
        return id != null && TagLoader.entries(this).contains(id);
    }

    @Override
    public String toString() {
        return "TagKey[" + registry.m_135782_() + " / " + location + "]";
    }
}
