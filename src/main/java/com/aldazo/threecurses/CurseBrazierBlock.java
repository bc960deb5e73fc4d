/*
 * A lit-or-unlit brazier block, one per curse index, that sits directly above that curse's altar
 * and copies the altar's LIT state. sync writes that state from the altar. Clicks on the brazier
 * are handed to the altar below. While lit, it shows a colored flame on the client and sometimes
 * plays a sound.
 */
package com.aldazo.threecurses;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Vector3f;

public final class CurseBrazierBlock extends BaseEntityBlock {
    final int curse;

    public CurseBrazierBlock(int curse) {
        // Light output follows LIT: 15 when lit, 0 when not.
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50734_)
                .m_60913_(-1.0F, 3_600_000.0F)
                .m_222994_()
                .m_60955_()
                .m_60953_(state -> state.m_61143_(GemAltarBlock.LIT) ? 15 : 0));
        this.curse = curse;
        // A new brazier starts unlit.
        m_49959_(f_49792_.m_61090_().m_61124_(GemAltarBlock.LIT, false));
    }

    /**
     * Any index other than 0 or 1 maps to the shadow brazier.
     */
    static Block block(int curse) {
        return curse == 0 ? ThreeCurses.BLOOD_BRAZIER.get()
                : curse == 1 ? ThreeCurses.SOUL_BRAZIER.get() : ThreeCurses.SHADOW_BRAZIER.get();
    }

    /**
     * The brazier is placed one block above the altar, which matches m_6227_ looking one block
     * below the brazier for it.
     */
    static void sync(ServerLevel level, int curse) {
        BlockPos altar = Hall.altarPos(curse);
        BlockState altarState = level.m_8055_(altar);
        // If the altar block is missing or is the wrong kind, no brazier is written.
        if (!altarState.m_60713_(Hall.altarBlock(curse))) return;
        BlockPos brazier = altar.m_7494_();
        BlockState state = block(curse).m_49966_()
                .m_61124_(GemAltarBlock.LIT, altarState.m_61143_(GemAltarBlock.LIT));
        // Flag 3 sends the change to clients along with the block update.
        level.m_7731_(brazier, state, 3);
        level.m_7726_().m_7827_().m_7174_(brazier);
    }

    /**
     * RGB components from 0 to 1, used as the dust particle color.
     */
    static Vector3f color(int curse) {
        return curse == 0 ? new Vector3f(1.0F, 0.045F, 0.06F)
                : curse == 1 ? new Vector3f(0.05F, 0.85F, 1.0F) : new Vector3f(0.7F, 0.06F, 1.0F);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(GemAltarBlock.LIT);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new CurseBrazierEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext context) {
        // Half a block tall: 8 of 16 pixels.
        return Block.m_49796_(0.0, 0.0, 0.0, 16.0, 8.0, 16.0);
    }

    @Override
    public InteractionResult m_6227_(BlockState blockState, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        BlockPos altar = pos.m_7495_();
        BlockState state = level.m_8055_(altar);
        // Delegates to the altar with the altar's own position and state, so using the brazier has
        // the same effect as using the altar.
        if (state.m_60713_(Hall.altarBlock(curse))) return state.m_60734_().m_6227_(state, level, altar, player, hand, hit);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (!state.m_61143_(GemAltarBlock.LIT)) return;
        // Each coordinate is offset by 0.3 plus 0.4 times a random value, which keeps particles
        // near the block's center.
        double x = pos.m_123341_() + 0.3 + random.m_188500_() * 0.4;
        double z = pos.m_123343_() + 0.3 + random.m_188500_() * 0.4;
        level.m_7106_(new DustParticleOptions(color(curse), 0.65F), x, pos.m_123342_() + 0.65, z, 0.0, 0.04, 0.0);
        // A second particle appears about one time in 3, and the sound about one time in 12.
        if (random.m_188503_(3) == 0)
            level.m_7106_(ParticleTypes.f_123762_, x, pos.m_123342_() + 1.1, z, 0.0, 0.04, 0.0);
        if (random.m_188503_(12) == 0)
            level.m_7785_(x, pos.m_123342_() + 0.5, z, SoundEvents.f_11784_, SoundSource.BLOCKS, 0.30F, 0.8F + random.m_188501_() * 0.2F, false);
    }
}
