/*
 * A block with a boolean ACTIVE state that WitchRitual.sync switches on and off, glowing at light
 * 12 when active and 3 otherwise. On the server, clicks are passed to WitchRitual.interact. A
 * main-hand click passes when only the off hand holds the pedestal's ingredient, so the game
 * retries with the off hand.
 */
package com.aldazo.threecurses;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

public final class WitchRitualBlock extends Block {
    public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_("active");

    public WitchRitualBlock() {
        // Copies a vanilla block's properties, and a hardness of -1 makes it unbreakable.
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50737_).m_60913_(-1, 3_600_000)
                .m_222994_()
                .m_60953_(state -> state.m_61143_(ACTIVE) ? 12 : 3));
        m_49959_(f_49792_.m_61090_().m_61124_(ACTIVE, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(ACTIVE);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos position, Player player,
            InteractionHand hand, BlockHitResult result) {
        // Let the off hand handle the click when only it holds this pedestal's ingredient
        if (hand == InteractionHand.MAIN_HAND && matches(state, player.m_21206_())
                && !matches(state, player.m_21205_())) return InteractionResult.PASS;
        // The return value of interact is ignored, so every click is reported as handled on both
        // sides.
        if (player instanceof ServerPlayer serverPlayer) WitchRitual.interact(serverPlayer, position, hand);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /**
     * True only when the state is pedestal i and the stack is ingredient i. Reliquaries, the altar
     * and rune plates never match.
     */
    private static boolean matches(BlockState state, ItemStack stack) {
        for (int index = 0; index < 3; index++) {
            if (state.m_60713_(WitchRitual.pedestalBlock(index)) && stack.m_150930_(WitchRitual.ingredient(index))) {
                return true;
            }
        }
        return false;
    }
}
