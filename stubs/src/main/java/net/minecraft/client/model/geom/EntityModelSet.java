// Stand-in of Minecraft 1.20.1 net.minecraft.client.model.geom.EntityModelSet (SRG names), for the brivibex mod.
// Layer definitions by location (vanilla ones the stand-in draws plus those mods registered); bakeLayer bakes one.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.model.BeeModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraftforge.client.ForgeHooksClient;

public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    public EntityModelSet() {
        // Only the bee is vanilla here; Minecraft registers every vanilla layer.
        roots.put(ModelLayers.f_171268_, BeeModel.m_170439_());
        ForgeHooksClient.loadLayerDefinitions(roots);
    }

    public ModelPart m_171103_(ModelLayerLocation location) {
        LayerDefinition layer = roots.get(location);
        if (layer == null) {
            throw new IllegalArgumentException("No model for layer " + location);
        }
        return layer.m_171564_();
    }
}
