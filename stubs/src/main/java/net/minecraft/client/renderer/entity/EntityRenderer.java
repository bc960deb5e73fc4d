// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** Draws one kind of entity; the pose arrives at the entity's feet. */
public abstract class EntityRenderer<T extends Entity> {
    /** Radius of the round shadow under the entity, 0 for none. */
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {}

    /** Whether the entity is drawn this frame: by default when the camera can see its position. */
    public boolean m_5523_(T entity, Frustum frustum, double cameraX, double cameraY, double cameraZ) {
        return frustum.isVisible(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
    }

    /** The base draws nothing of the entity itself (no name tags in the stand-in). */
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {}

    public abstract ResourceLocation m_5478_(T entity);
}
