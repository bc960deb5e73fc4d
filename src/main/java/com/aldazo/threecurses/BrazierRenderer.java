/*
 * Builds the flame in m_6922_, which sets the pose and the animation time. ribbon then splits each
 * tongue into five tapering quads whose tips sway, and vertex emits one coloured point through the
 * current pose matrix.
 */
package com.aldazo.threecurses;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

/**
 * Draws a lit curse brazier's flame as three crossed vertical planes of
 * wavering ribbons, tinted with the brazier's curse colour.
 */
public final class BrazierRenderer implements BlockEntityRenderer<CurseBrazierEntity> {
  public BrazierRenderer(BlockEntityRendererProvider.Context context) {
  }

  @Override
  public void m_6922_(CurseBrazierEntity brazier, float partialTick, PoseStack pose,
      MultiBufferSource buffers, int light, int overlay) {
    BlockState state = brazier.m_58900_();
    if (!(state.m_60734_() instanceof CurseBrazierBlock block)
        || !state.m_61143_(GemAltarBlock.LIT)
        || brazier.m_58904_() == null) {
      return;
    }
    // Reducing the counter modulo 24000 before adding partialTick keeps the float small and
    // precise. At 0.15 per tick, one full sine cycle takes about 42 ticks.
    float time = (brazier.m_58904_().m_46467_() % 24000L + partialTick) * 0.15F;
    Vector3f color = CurseBrazierBlock.color(block.curse);
    VertexConsumer out = buffers.m_6299_(RenderType.m_110502_());
    pose.m_85836_();
    // Moves to the block centre, 0.38 up; this push must stay paired with the final pop.
    pose.m_85837_(0.5, 0.38, 0.5);
    for (int plane = 0; plane < 3; plane++) {
      pose.m_85836_();
      // Planes are rotated to 15, 75 and 135 degrees.
      pose.m_252781_(Axis.f_252436_.m_252977_(plane * 60 + 15));
      // Three tongues per plane, each an outer ribbon with a paler core.
      for (int tongue = 0; tongue < 3; tongue++) {
        // Offsetting the phase per plane and per tongue keeps the tongues out of step with each
        // other.
        float phase = time + plane * 1.7F + tongue * 2.1F;
        float height = 0.55F + 0.09F * (float) Math.sin(phase);
        // Tongues sit at -0.17, 0 and +0.17; the middle one is taller, with a base of 0.82 against
        // 0.55, and each varies by ±0.09.
        float center = (tongue - 1) * 0.17F;
        if (tongue == 1) {
          height = 0.82F + 0.09F * (float) Math.sin(phase);
        }
        ribbon(out, pose, center, height, 0.16F, phase, color, 0.8F);
        // The core uses 65% of the height and a narrower width, with its colour pulled toward
        // white: red (1,0,0) becomes (1,0.35,0.35).
        ribbon(out, pose, center, height * 0.65F, 0.075F, phase,
            new Vector3f(color).mul(0.65F).add(0.35F, 0.35F, 0.35F), 0.95F);
      }
      pose.m_85849_();
    }
    pose.m_85849_();
  }

  private static void ribbon(VertexConsumer out, PoseStack pose, float center, float height,
      float width, float phase, Vector3f color, float alpha) {
    // Runs from root t=0 to tip t=1: the half-width shrinks linearly to zero, sideways sway grows
    // with t up to 0.07, and alpha fades to 70% at the tip.
    for (int segment = 0; segment < 5; segment++) {
      float t0 = segment / 5.0F;
      float t1 = (segment + 1) / 5.0F;
      // Wind comb: the tip bends, the root does not.
      float ca = center + (float) Math.sin(phase + t0 * 4.0F) * 0.07F * t0;
      float cb = center + (float) Math.sin(phase + t1 * 4.0F) * 0.07F * t1;
      float wa = width * (1.0F - t0);
      float wb = width * (1.0F - t1);
      vertex(out, pose, ca - wa, t0 * height, color, alpha);
      vertex(out, pose, ca + wa, t0 * height, color, alpha);
      vertex(out, pose, cb + wb, t1 * height, color, alpha * (1.0F - t1 * 0.3F));
      vertex(out, pose, cb - wb, t1 * height, color, alpha * (1.0F - t1 * 0.3F));
    }
  }

  /**
   * z is always 0, so each ribbon lies flat in its rotated plane.
   */
  private static void vertex(VertexConsumer out, PoseStack pose, float x, float heightOffset,
      Vector3f color, float alpha) {
    out.m_252986_(pose.m_85850_().m_252922_(), x, heightOffset, 0.0F)
        .m_85950_(color.x(), color.y(), color.z(), alpha)
        .m_5752_();
  }
}
