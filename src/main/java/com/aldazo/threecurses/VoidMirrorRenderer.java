/*
 * Draws the mirror face with full-bright vertex colours over a white texture. Uncursed mirrors get
 * a dark 7-arm spiral panel. Cursed mirrors get a rotated 9-arm spiral tinted with the curse
 * colour. Both animations take their phase from the level's game time modulo 24000 plus the
 * partial tick, and every vertex passes through `vertex`.
 */
package com.aldazo.threecurses;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

public final class VoidMirrorRenderer implements BlockEntityRenderer<VoidMirrorEntity> {
    private static final ResourceLocation WHITE = new ResourceLocation("minecraft", "textures/block/white_concrete.png");

    public VoidMirrorRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void m_6922_(VoidMirrorEntity mirror, float partial, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // The animation time comes from the level, so nothing is drawn without one.
        if (mirror.m_58904_() == null) return;
        if (mirror.m_58900_().m_61143_(VoidMirrorBlock.CURSE) > 0) {
            renderPortal(mirror, partial, pose, buffers);
            return;
        }
        pose.m_85836_();
        pose.m_85837_(0, 0, 0.5);
        // For example, game time 24010 with partial 0.5 gives (10 + 0.5) * 0.012 = 0.126 radians.
        float t = (mirror.m_58904_().m_46467_() % 24000L + partial) * 0.012F;
        VertexConsumer out = buffers.m_6299_(RenderType.m_110473_(WHITE));
        // The backdrop sits at x 1.006, the arms at 1.014 and the edge strips at 1.020, so the
        // layers stack in that order.
        quad(out, pose, 1.006F, 1F, 7F, -3.5F, 3.5F, 0.018F, 0.021F, 0.030F, 1F);
        // Each of the 7 arms is 60 quads. Radius a runs from 0.30 to 3.073, and b reaches 0.048
        // past a while steps are 0.047, so neighbouring segments overlap slightly.
        for (int arm = 0; arm < 7; arm++) for (int s = 0; s < 60; s++) {
            float a = 0.30F + s * 0.047F;
            float b = a + 0.048F;
            // 0.8975979 is 2π/7, spacing the arms evenly. The angle grows with radius to form the
            // spiral, and subtracting t turns it over time.
            float aa = arm * 0.8975979F + a * 1.6F - t;
            float ba = arm * 0.8975979F + b * 1.6F - t;
            float w = 0.018F + a * 0.045F;
            float az = (float) Math.sin(aa) * a;
            float bz = (float) Math.sin(ba) * b;
            // The spiral is centred at height 4 and squashed vertically to 0.86 of its radius.
            float ay = 4F + (float) Math.cos(aa) * a * 0.86F;
            float by = 4F + (float) Math.cos(ba) * b * 0.86F;
            float shade = 0.07F + a * 0.035F;
            vertex(out, pose, 1.014F, ay - w, az, shade, shade * 0.95F, shade * 1.16F, 0.80F);
            vertex(out, pose, 1.014F, ay + w, az, shade, shade * 0.95F, shade * 1.16F, 0.80F);
            vertex(out, pose, 1.014F, by + w, bz, shade, shade * 0.95F, shade * 1.16F, 0.80F);
            vertex(out, pose, 1.014F, by - w, bz, shade, shade * 0.95F, shade * 1.16F, 0.80F);
        }
        // Two thin strips just inside the panel's side edges at z ±3.5.
        quad(out, pose, 1.020F, 1.05F, 6.95F, -3.48F, -3.42F, 0.32F, 0.35F, 0.42F, 0.80F);
        quad(out, pose, 1.020F, 1.05F, 6.95F, 3.42F, 3.48F, 0.32F, 0.35F, 0.42F, 0.80F);
        pose.m_85849_();
    }

    private static void renderPortal(VoidMirrorEntity mirror, float partial, PoseStack pose, MultiBufferSource buffers) {
        // `CURSE` 1 to 3 becomes colour index 0 to 2; this method only runs when `CURSE` is above
        // 0.
        Vector3f color = CurseBrazierBlock.color(mirror.m_58900_().m_61143_(VoidMirrorBlock.CURSE) - 1);
        pose.m_85836_();
        pose.m_85837_(0.5, 0, 0);
        pose.m_252781_(Axis.f_252436_.m_252977_(90));
        VertexConsumer out = buffers.m_6299_(RenderType.m_110473_(WHITE));
        quad(out, pose, 0.012F, 1F, 4F, -2.5F, 2.5F, 0.008F, 0.003F, 0.015F, 1F);
        float t = (mirror.m_58904_().m_46467_() % 24000L + partial) * 0.035F;
        // 9 arms of 65 segments. 0.6981317 is 2π/9, and radius runs from 0.04 to 1.448 around
        // height 2.5.
        for (int arm = 0; arm < 9; arm++) for (int s = 0; s < 65; s++) {
            float a = 0.04F + s * 0.022F;
            float b = a + 0.024F;
            float aa = arm * 0.6981317F + a * 4F - t;
            float ba = arm * 0.6981317F + b * 4F - t;
            float w = 0.012F + a * 0.035F;
            // Brightness and strip width both grow outward, so the spiral brightens and widens
            // toward its rim.
            float light = 0.20F + a * 0.50F;
            // Stretching z by 1.65 makes the spiral wider than it is tall.
            float az = (float) Math.sin(aa) * a * 1.65F;
            float bz = (float) Math.sin(ba) * b * 1.65F;
            float ay = 2.5F + (float) Math.cos(aa) * a;
            float by = 2.5F + (float) Math.cos(ba) * b;
            vertex(out, pose, 0.025F, ay - w, az, color.x() * light, color.y() * light, color.z() * light, 0.90F);
            vertex(out, pose, 0.025F, ay + w, az, color.x() * light, color.y() * light, color.z() * light, 0.90F);
            vertex(out, pose, 0.025F, by + w, bz, color.x() * light, color.y() * light, color.z() * light, 0.90F);
            vertex(out, pose, 0.025F, by - w, bz, color.x() * light, color.y() * light, color.z() * light, 0.90F);
        }
        pose.m_85849_();
    }

    /**
     * The corners run (y0,z0), (y1,z0), (y1,z1), (y0,z1) in the plane at x.
     */
    private static void quad(VertexConsumer out, PoseStack pose, float x, float y0, float y1, float z0, float z1, float r, float g, float b, float a) {
        vertex(out, pose, x, y0, z0, r, g, b, a);
        vertex(out, pose, x, y1, z0, r, g, b, a);
        vertex(out, pose, x, y1, z1, r, g, b, a);
        vertex(out, pose, x, y0, z1, r, g, b, a);
    }

    private static void vertex(VertexConsumer out, PoseStack pose, float x, float y, float z, float r, float g, float b, float a) {
        // UVs map z -3.5..3.5 and y 1..7 onto 0..1, matching the uncursed panel. The packed light
        // 15728880 is full brightness, and the normal is fixed at +x.
        out.m_252986_(pose.m_85850_().m_252922_(), x, y, z).m_85950_(r, g, b, a).m_7421_((z + 3.5F) / 7F, (y - 1F) / 6F)
            .m_86008_(OverlayTexture.f_118083_).m_85969_(15728880)
            .m_252939_(pose.m_85850_().m_252943_(), 1, 0, 0).m_5752_();
    }
}
