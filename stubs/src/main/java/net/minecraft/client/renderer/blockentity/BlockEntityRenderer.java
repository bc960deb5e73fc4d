// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Draws one block entity each frame, with the pose at the block's corner. */
public interface BlockEntityRenderer<T extends BlockEntity> {
    void m_6922_(T entity, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay);
}
