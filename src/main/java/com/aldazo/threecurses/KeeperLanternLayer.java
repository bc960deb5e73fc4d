/*
 * Draws two blocks hanging from a Keeper's model: a flattened block under the model's lantern
 * anchor, lit by the entity's light, and a lantern below it. The pose moves to the anchor, tilts,
 * flips and sways with age, then each block gets its own nested transform so the first block's
 * scaling does not carry over to the lantern.
 */
package com.aldazo.threecurses;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LanternBlock;

public final class KeeperLanternLayer extends RenderLayer<Keeper, HorrorRenderers.KeeperModel> {
    private final BlockRenderDispatcher blocks;
    public KeeperLanternLayer(HorrorRenderers.KeeperRenderer renderer, BlockRenderDispatcher blocks) { super(renderer); this.blocks = blocks; }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, Keeper keeper,
                       float walk, float speed, float partial, float age, float yaw, float pitch) {
        pose.m_85836_();
        applyParentModelAnchor(pose);
        // Tilt the lantern towards the head, then let it sway slowly over time.
        pose.m_252781_(Axis.f_252529_.m_252961_(1.35F));
        pose.m_85841_(1.0F, -1.0F, -1.0F);
        // The main sway peaks at 0.13 and repeats about every 90 units of age (2π / 0.070); the
        // second uses a slower rate and a phase offset of 1.0, so the two drift out of step.
        pose.m_252781_(Axis.f_252403_.m_252961_((float) Math.sin(age * 0.070F) * 0.13F));
        pose.m_252781_(Axis.f_252529_.m_252961_((float) Math.sin(age * 0.055F + 1.0F) * 0.06F));

        pose.m_85836_();
        pose.m_85837_(-0.30D, -0.240D, -0.30D);
        pose.m_85841_(0.60F, 0.240F, 0.60F);
        blocks.m_110912_(Blocks.f_50184_.m_49966_(), pose, buffers,
                light, OverlayTexture.f_118083_);
        pose.m_85849_();
        // Hanging lantern, always drawn at full brightness.
        pose.m_85837_(-0.46D, -1.160D, -0.46D);
        pose.m_85841_(0.920F, 0.920F, 0.920F);
        blocks.m_110912_(
                Blocks.f_50682_.m_49966_().m_61124_(LanternBlock.f_153459_, true),
                pose, buffers, 15728880, OverlayTexture.f_118083_);
        pose.m_85849_();
    }

    private void applyParentModelAnchor(PoseStack pose) {
        m_117386_().translateLanternAnchor(pose);
    }
}
