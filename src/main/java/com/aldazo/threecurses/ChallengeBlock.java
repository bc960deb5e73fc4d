/*
 * Defines one block class that plays one of two roles fixed at construction: exit or not. The flag
 * picks the block copied for properties and the light value. A click by a server player sends that
 * player and the position to Challenges.escape for the exit variant, or to Challenges.cache
 * otherwise.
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
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ChallengeBlock extends Block {
    private final boolean exit;

    public ChallengeBlock(boolean exit) {
        // The lambda returns 5 for every state of an exit block and 3 for the others.
        super(BlockBehaviour.Properties.m_60926_(exit ? Blocks.f_50723_ : Blocks.f_50737_)
                .m_60913_(-1.0F, 3_600_000.0F).m_222994_()
                .m_60953_(state -> exit ? 5 : 3));
        this.exit = exit;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        // Only ServerPlayer instances reach Challenges, so calls on the client side change
        // nothing.
        if (player instanceof ServerPlayer serverPlayer) {
            if (exit) Challenges.escape(serverPlayer, pos);
            else Challenges.cache(serverPlayer, pos);
        }
        // The result comes from the level's f_46443_ flag alone, whatever happened above.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
