// Stand-in of Forge 1.20.1 net.minecraftforge.registries.MissingMappingsEvent, for the brivibex mod.
// Posted on the Forge bus for ids a registry does not know (see ForgeRegistry); a listener remaps a
// mapping to a registered value, and the registry then keeps the old id as an alias of it.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class MissingMappingsEvent extends Event {
    private final ResourceKey<? extends Registry<?>> key;
    private final List<Mapping<?>> mappings;

    public MissingMappingsEvent(ResourceKey<? extends Registry<?>> key, IForgeRegistry<?> registry, Collection<Mapping<?>> missed) {
        this.key = key;
        this.mappings = List.copyOf(missed);
    }

    // The missing mappings of the given registry whose id is in the given namespace.
    @SuppressWarnings("unchecked")
    public <T> List<Mapping<T>> getMappings(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        List<Mapping<T>> out = new ArrayList<>();
        if (registryKey.m_135782_().equals(key.m_135782_())) {
            for (Mapping<?> mapping : mappings) {
                if (mapping.getKey().m_135827_().equals(namespace)) {
                    out.add((Mapping<T>) mapping);
                }
            }
        }
        return out;
    }

    public static class Mapping<T> {
        private final IForgeRegistry<T> registry;
        private final ResourceLocation key;
        private T target;

        public Mapping(IForgeRegistry<T> registry, ResourceLocation key) {
            this.registry = registry;
            this.key = key;
        }

        public ResourceLocation getKey() {
            return key;
        }

        // Only a value registered in the same registry can be a remap target.
        public void remap(T target) {
            if (registry.getKey(target) == null) {
                throw new IllegalArgumentException("Cannot remap " + key + " to an unregistered value");
            }
            this.target = target;
        }

        public T getTarget() {
            return target;
        }
    }
}
