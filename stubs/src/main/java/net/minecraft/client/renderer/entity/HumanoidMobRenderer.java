// Stand-in of Minecraft 1.20.1 net.minecraft.client.renderer.entity.HumanoidMobRenderer (SRG names), for the brivibex mod.
// Mob renderer for humanoid models that also draws held items (head and elytra layers are not in the stand-in).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.world.entity.Mob;

public abstract class HumanoidMobRenderer<T extends Mob, M extends HumanoidModel<T>> extends MobRenderer<T, M> {
    public HumanoidMobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context, model, shadowRadius);
        m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
    }
}
