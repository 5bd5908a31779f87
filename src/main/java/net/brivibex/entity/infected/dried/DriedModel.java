/*
 * Client-side model for the dried mob, built on the skeleton model's shape. LAYER is the key the
 * renderer uses to fetch its baked parts.
 */
package net.brivibex.entity.infected.dried;

import net.minecraft.client.model.SkeletonModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;

public class DriedModel extends SkeletonModel<DriedEntity> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(new ResourceLocation("brivibex", "dried"), "main");

    public DriedModel(ModelPart root) {
        super(root);
    }
}
