// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.Entity;

/** Draws the parent model a second time, full bright, in the layer's own render type. */
public abstract class EyesLayer<T extends Entity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    public EyesLayer(RenderLayerParent<T, M> parent) { super(parent); }

    public abstract RenderType m_5708_();

    @Override public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, T entity,
            float walk, float speed, float partialTick, float age, float yaw, float pitch) {
        m_117386_().m_7695_(pose, buffers.m_6299_(m_5708_()), 15728880, OverlayTexture.f_118083_, 1, 1, 1, 1);
    }
}
