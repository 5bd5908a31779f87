// Stand-in of Forge 1.20.1 net.minecraftforge.client.ForgeHooksClient, for the brivibex mod.
// Keeps the layer definitions mods register, and posts the client mod-bus events when the mods load on a client.
package net.minecraftforge.client;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.Options;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.fml.ModLoader;

public class ForgeHooksClient {
    private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> layerDefinitions = new HashMap<>();

    public static synchronized void registerLayerDefinition(ModelLayerLocation layer, Supplier<LayerDefinition> supplier) {
        layerDefinitions.put(layer, supplier);
    }

    public static synchronized void loadLayerDefinitions(Map<ModelLayerLocation, LayerDefinition> builder) {
        layerDefinitions.forEach((layer, supplier) -> builder.put(layer, supplier.get()));
    }

    /** The client's share of mod loading, in Forge's order (run by ModLoader after FMLClientSetupEvent). */
    public static void postClientModEvents(Options options, List<PreparableReloadListener> reloadListeners) {
        ModLoader.postEvent(new RegisterKeyMappingsEvent(options));
        ModLoader.postEvent(new RegisterClientReloadListenersEvent(reloadListeners));
        ModLoader.postEvent(new EntityRenderersEvent.RegisterLayerDefinitions());
        ModLoader.postEvent(new EntityRenderersEvent.RegisterRenderers());
    }
}
