// Stand-in of Minecraft 1.20.1 net.minecraft.client.renderer.entity.EntityRendererProvider (SRG names), for the brivibex mod.
// Factory of an entity renderer from the shared Context (baked model layers, block and held-item renderers).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.entity.Entity;

/**
 * Context here holds only models, block renderer and held-item renderer; Minecraft's also gives
 * the render dispatcher, item renderer, resource manager and font.
 */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context);

    class Context {
        private final EntityModelSet modelSet;
        private final BlockRenderDispatcher blockRenderDispatcher;
        private final ItemInHandRenderer itemInHandRenderer;

        public Context(EntityModelSet modelSet, BlockRenderDispatcher blockRenderDispatcher, ItemInHandRenderer itemInHandRenderer) {
            this.modelSet = modelSet;
            this.blockRenderDispatcher = blockRenderDispatcher;
            this.itemInHandRenderer = itemInHandRenderer;
        }

        public ModelPart m_174023_(ModelLayerLocation layer) {
            return modelSet.m_171103_(layer);
        }

        public BlockRenderDispatcher m_234597_() {
            return blockRenderDispatcher;
        }

        public ItemInHandRenderer m_234598_() {
            return itemInHandRenderer;
        }
    }
}
