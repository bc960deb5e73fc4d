/*
 * Defines the mirror block, whose `CURSE` state (0 to 3) selects what its block entity draws. Each
 * placed block gets a `VoidMirrorEntity`, which `VoidMirrorRenderer` draws. `build` raises a
 * 9-wide, 8-tall framed wall in the plane x = -11 and sets the mirror block at `ANCHOR`. `ANCHOR`
 * lies on the wall's bottom row, so the mirror takes the place of one frame block there.
 */
package com.aldazo.threecurses;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public final class VoidMirrorBlock extends BaseEntityBlock {
    /**
     * 0 means uncursed; the renderer treats values 1 to 3 as colour indices 0 to 2.
     */
    public static final IntegerProperty CURSE = IntegerProperty.m_61631_("curse", 0, 3);
    public static final BlockPos ANCHOR = new BlockPos(-11, 65, 0);

    public VoidMirrorBlock() {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50734_).m_60913_(-1.0F, 3600000.0F).m_222994_());
        m_49959_(f_49792_.m_61090_().m_61124_(CURSE, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(CURSE);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new VoidMirrorEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    // Builds the framed mirror wall at x = -11 and places the mirror block at the anchor.
    static void build(ServerLevel level) {
        // z runs from -4 to 4 and y from 65 to 72, giving 72 positions.
        for (int z = -4; z <= 4; z++) for (int y = 65; y <= 72; y++) {
            // Cells on the outer columns or on the top or bottom row form the frame. The four
            // corners get one block, the other frame cells a second block, and the interior a
            // third.
            boolean wall = Math.abs(z) == 4 || y == 65 || y == 72;
            Block block = wall ? ((Math.abs(z) == 4 && (y == 65 || y == 72)) ? Blocks.f_50723_ : Blocks.f_50735_) : Blocks.f_50505_;
            BlockPos pos = new BlockPos(-11, y, z);
            // The anchor is skipped so the frame loop never overwrites the mirror. Blocks already
            // correct are left alone, so a repeated build changes nothing.
            if (!pos.equals(ANCHOR) && !level.m_8055_(pos).m_60713_(block)) {
                level.m_7731_(pos, block.m_49966_(), 18);
            }
        }
        // The mirror is placed only if absent, because placing its default state would reset an
        // existing `CURSE` value to 0.
        if (!level.m_8055_(ANCHOR).m_60713_(ThreeCurses.VOID_MIRROR.get())) {
            level.m_7731_(ANCHOR, ThreeCurses.VOID_MIRROR.get().m_49966_(), 18);
        }
    }
}
