// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.entity.Entity;

/** Makes the renderer for one entity type (called once when the client starts). */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        private final Map<ModelLayerLocation, LayerDefinition> layers;
        private final BlockRenderDispatcher blocks;
        private final ItemInHandRenderer items;

        public Context(Map<ModelLayerLocation, LayerDefinition> layers, BlockRenderDispatcher blocks, ItemInHandRenderer items) {
            this.layers = layers; this.blocks = blocks; this.items = items;
        }

        /** Bakes the registered layer definition into a fresh part tree. */
        public ModelPart m_174023_(ModelLayerLocation layer) {
            LayerDefinition definition = layers.get(layer);
            if (definition == null) throw new IllegalArgumentException("No model for layer " + layer);
            return definition.bake();
        }

        public ItemInHandRenderer m_234598_() { return items; }
        public BlockRenderDispatcher m_234597_() { return blocks; }
    }
}
