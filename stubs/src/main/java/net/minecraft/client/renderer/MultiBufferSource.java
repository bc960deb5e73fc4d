// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Hands out one vertex buffer per render type. */
public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);
}
