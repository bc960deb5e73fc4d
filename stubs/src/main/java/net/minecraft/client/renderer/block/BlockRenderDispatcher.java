// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.state.BlockState;

/** Draws a lone block state as a unit cube at the current pose. */
public class BlockRenderDispatcher {
    private static final int[][] FACES = {
        {0, 1, 3, 2}, {4, 6, 7, 5}, {0, 4, 5, 1}, {2, 3, 7, 6}, {0, 2, 6, 4}, {1, 5, 7, 3}};

    public void m_110912_(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        VertexConsumer out = buffers.m_6299_(RenderType.solid());
        PoseStack.Pose last = pose.m_85850_();
        for (int[] face : FACES)
            for (int corner : face)
                out.m_252986_(last.m_252922_(), corner >> 2 & 1, corner >> 1 & 1, corner & 1).m_85950_(1, 1, 1, 1)
                    .m_7421_(0, 0).m_86008_(overlay).m_85969_(light).m_252939_(last.m_252943_(), 0, 1, 0).m_5752_();
    }
}
