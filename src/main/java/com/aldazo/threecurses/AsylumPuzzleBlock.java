/*
 * Defines the block used for the Oracle machine and the three seals, with an ACTIVE state that
 * sets its light level. Using it on the server forwards to AsylumPuzzle: a negative symbol opens
 * the reel menu, any other value turns a dial.
 */
package com.aldazo.threecurses;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/** Unbreakable puzzle block: the Oracle machine when symbol is negative, otherwise one of the rotating dial seals. */
public final class AsylumPuzzleBlock extends Block {
    public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_("active");
    final int symbol;
    /**
     * Copies another block's properties, then sets a destroy time of -1 and a very high blast
     * resistance; light is 8 while ACTIVE, else 1.
     */
    public AsylumPuzzleBlock(int symbol) { super(Properties.m_60926_(Blocks.f_152555_)
            .m_60913_(-1, 3_600_000).m_222994_().m_60953_(s -> s.m_61143_(ACTIVE) ? 8 : 1));
        // New blocks start inactive until syncDials sets ACTIVE.
        this.symbol = symbol; m_49959_(f_49792_.m_61090_().m_61124_(ACTIVE, false)); }
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(ACTIVE); }
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        if (player instanceof ServerPlayer p) {
            if (symbol < 0) AsylumPuzzle.openMachine(p, pos); else AsylumPuzzle.rotate(p, pos);
        }
        // Both sides return this sided result, but only the server branch above does any work.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
