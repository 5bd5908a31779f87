// Stand-in of Minecraft 1.20.1 net.minecraft.client.renderer.entity.BeeRenderer (SRG names), for the brivibex mod.
// Draws bees with the vanilla bee model; angry (here: while it has a target) bees get the angry texture.
// The stand-in Bee keeps no nectar, so the nectar textures are not used.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.BeeModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Bee;

public class BeeRenderer extends MobRenderer<Bee, BeeModel<Bee>> {
    private static final ResourceLocation BEE = new ResourceLocation("minecraft", "textures/entity/bee/bee.png");
    private static final ResourceLocation ANGRY = new ResourceLocation("minecraft", "textures/entity/bee/bee_angry.png");

    public BeeRenderer(EntityRendererProvider.Context context) {
        super(context, new BeeModel<>(context.m_174023_(ModelLayers.f_171268_)), 0.4F);
    }

    @Override
    public ResourceLocation m_5478_(Bee bee) {
        return bee.m_5448_() != null ? ANGRY : BEE;
    }
}
