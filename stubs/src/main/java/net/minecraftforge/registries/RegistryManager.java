// Stand-in of Forge 1.20.1 net.minecraftforge.registries.RegistryManager, for the brivibex mod.
// All registries by registry id; a registry is made the first time its key is asked for (vanilla
// registries such as creative tabs included). Blocks come first and items second in registry order.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class RegistryManager {
    public static final RegistryManager ACTIVE = new RegistryManager();
    private final Map<ResourceLocation, ForgeRegistry<?>> registries = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <V> ForgeRegistry<V> getRegistry(ResourceKey<? extends Registry<V>> key) {
        ResourceLocation id = key.m_135782_();
        // An unknown key gets a new empty registry here, where Forge returns null.
        return (ForgeRegistry<V>) registries.computeIfAbsent(id, k -> {
            // The vanilla block and item registries are defaulted to air.
            boolean defaulted = k.m_135827_().equals("minecraft") && (k.m_135815_().equals("block") || k.m_135815_().equals("item"));
            return new ForgeRegistry<>((ResourceKey<Registry<V>>) key, defaulted ? new ResourceLocation("minecraft", "air") : null);
        });
    }

    // Registries in Forge's registration order: blocks, items, then the rest as they were created.
    public synchronized List<ForgeRegistry<?>> getRegistries() {
        List<ForgeRegistry<?>> out = new ArrayList<>(registries.values());
        out.sort((a, b) -> Integer.compare(rank(a), rank(b)));
        return out;
    }

    private static int rank(ForgeRegistry<?> registry) {
        String path = registry.getRegistryKey().m_135782_().m_135815_();
        return path.equals("block") ? 0 : path.equals("item") ? 1 : 2;
    }
}
