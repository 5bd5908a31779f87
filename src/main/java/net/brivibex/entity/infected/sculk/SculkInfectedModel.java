/*
 * Humanoid model for the sculk infected mob that adds only the layer location its renderer bakes
 * the parts from.
 */
package net.brivibex.entity.infected.sculk;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;

public final class SculkInfectedModel extends HumanoidModel<SculkInfectedEntity> {
    /**
     * The renderer bakes this layer, so a mesh must be registered under the same location.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(new ResourceLocation("brivibex", "sculk_infected"), "main");

    public SculkInfectedModel(ModelPart root) {
        super(root);
    }
}
