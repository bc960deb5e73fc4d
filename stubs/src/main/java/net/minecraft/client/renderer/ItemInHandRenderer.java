// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Draws a held item as a flat two-sided card at the current pose. */
public class ItemInHandRenderer {
    public void renderItem(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean left,
            PoseStack pose, MultiBufferSource buffers, int light) {
        if (stack.m_41619_()) return;
        // Draws one fixed card for any stack, ignoring context and left; Minecraft renders the
        // item's own model for that context.
        VertexConsumer out = buffers.m_6299_(RenderType.solid());
        PoseStack.Pose last = pose.m_85850_();
        float[][] card = {{-0.25F, 0, 0}, {0.25F, 0, 0}, {0.25F, 0.5F, 0}, {-0.25F, 0.5F, 0}};
        for (int side = 0; side < 2; side++)
            for (float[] c : card)
                out.m_252986_(last.m_252922_(), c[0], c[1], c[2]).m_85950_(1, 1, 1, 1).m_7421_(c[0] + 0.25F, c[1] * 2)
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                    .m_252939_(last.m_252943_(), 0, 0, side == 0 ? 1 : -1).m_5752_();
    }
}
