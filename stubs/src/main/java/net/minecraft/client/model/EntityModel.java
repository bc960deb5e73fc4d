// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.entity.Entity;

/** A model of an entity: posed by m_6973_ each frame, then sent to a vertex consumer. */
public abstract class EntityModel<T extends Entity> {
    /** Poses the parts: walk position and speed, age in ticks, head yaw and pitch in degrees. */
    public abstract void m_6973_(T entity, float walk, float speed, float age, float yaw, float pitch);

    public abstract void m_7695_(PoseStack pose, VertexConsumer out, int light, int overlay,
            float red, float green, float blue, float alpha);
}
