// Stand-in of Minecraft 1.20.1 net.minecraft.client.model.geom.ModelLayers (SRG names), for the brivibex mod.
// Vanilla layer ids the stand-in's own renderers bake.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ModelLayerLocation f_171268_ = new ModelLayerLocation(new ResourceLocation("minecraft", "bee"), "main");
}
