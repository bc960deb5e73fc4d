// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

/** A model drawn as one tree under its root part. */
public abstract class HierarchicalModel<E extends Entity> extends EntityModel<E> {
    public abstract ModelPart m_142109_();

    @Override public void m_7695_(PoseStack pose, VertexConsumer out, int light, int overlay,
            float red, float green, float blue, float alpha) {
        m_142109_().render(pose, out, light, overlay, red, green, blue, alpha);
    }
}
