// Stand-in of Forge 1.20.1 net.minecraftforge.registries.ForgeRegistry, for the brivibex mod.
// Values by id in registration order, ids by value, aliases from remapped ids. After mod loading, a
// lookup of an unknown id posts MissingMappingsEvent once, so a mod can remap old ids found in saves.
// Blocks and items default to minecraft:air for unknown ids, as the vanilla defaulted registries do.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.tags.ITagManager;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<ResourceLocation, ResourceLocation> aliases = new HashMap<>();
    private final Set<ResourceLocation> missed = new HashSet<>();

    public ForgeRegistry(ResourceKey<Registry<V>> key, ResourceLocation defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey;
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public synchronized void register(ResourceLocation id, V value) {
        V old = byId.get(id);
        if (old != null && old != value) {
            throw new IllegalStateException("Duplicate registration of " + id + " in " + key.m_135782_());
        }
        if (byValue.containsKey(value) && !id.equals(byValue.get(value))) {
            throw new IllegalStateException("Value registered twice in " + key.m_135782_() + ": " + id + " and " + byValue.get(value));
        }
        byId.put(id, value);
        byValue.put(value, id);
    }

    // The exact entry, without alias or default: what a RegistryObject binds to.
    synchronized V getRaw(ResourceLocation id) {
        return byId.get(id);
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        return resolve(id) != null;
    }

    @Override
    public V getValue(ResourceLocation id) {
        ResourceLocation found = resolve(id);
        V value = found == null ? null : getRaw(found);
        return value == null && defaultKey != null ? getRaw(defaultKey) : value;
    }

    // Follows aliases; an id unknown after loading is offered once to MissingMappingsEvent listeners.
    private ResourceLocation resolve(ResourceLocation id) {
        synchronized (this) {
            for (ResourceLocation at = id; at != null; at = aliases.get(at)) {
                if (byId.containsKey(at)) {
                    return at;
                }
            }
            // Unlike Forge, which posts MissingMappingsEvent while loading a saved registry
            // snapshot, this stub posts it from a lookup, once per unknown id after loading.
            if (id == null || !ModLoader.isLoaded() || !missed.add(id)) {
                return null;
            }
        }
        MissingMappingsEvent.Mapping<V> mapping = new MissingMappingsEvent.Mapping<>(this, id);
        MinecraftForge.EVENT_BUS.post(new MissingMappingsEvent(key, this, List.of(mapping)));
        V target = mapping.getTarget();
        if (target == null) {
            return null;
        }
        ResourceLocation to = getKey(target);
        synchronized (this) {
            aliases.put(id, to);
        }
        return to;
    }

    @Override
    public synchronized ResourceLocation getKey(V value) {
        return byValue.get(value);
    }

    @Override
    public synchronized Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(new java.util.LinkedHashSet<>(byId.keySet()));
    }

    @Override
    public synchronized Collection<V> getValues() {
        return List.copyOf(byId.values());
    }

    // A value is in a tag when its id is listed by the tag data (TagKey.contains).
    @Override
    public ITagManager<V> tags() {
        return tag -> value -> tag.contains(getKey(value));
    }
}
