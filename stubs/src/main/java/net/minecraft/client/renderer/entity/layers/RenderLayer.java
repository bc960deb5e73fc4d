// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.Entity;

/** Something drawn over a renderer's model, with the pose already in model space. */
public abstract class RenderLayer<T extends Entity, M extends EntityModel<T>> {
    private final RenderLayerParent<T, M> parent;

    public RenderLayer(RenderLayerParent<T, M> parent) { this.parent = parent; }

    public M m_117386_() { return parent.getModel(); }

    public abstract void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, T entity,
            float walk, float speed, float partialTick, float age, float yaw, float pitch);
}
