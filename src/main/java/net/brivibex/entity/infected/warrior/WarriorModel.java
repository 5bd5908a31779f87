/*
 * Reuses the plain humanoid model for WarriorEntity and names the layer, namespace brivibex and
 * path warrior, that WarriorRenderer bakes its parts from.
 */
package net.brivibex.entity.infected.warrior;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;

public class WarriorModel extends HumanoidModel<WarriorEntity> {

    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            new ResourceLocation("brivibex", "warrior"), "main");

    public WarriorModel(ModelPart root) {
        super(root);
    }
}
