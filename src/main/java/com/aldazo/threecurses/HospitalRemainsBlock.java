/*
 * Defines a block copying Blocks.f_50453_'s properties, with strength -1 so it cannot be mined in
 * survival.
 */
package com.aldazo.threecurses;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class HospitalRemainsBlock extends Block {
    public HospitalRemainsBlock() {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50453_)
            .m_60913_(-1.0F, 3600000.0F).m_222994_().m_60955_());
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // In pixel units the outline spans x 3–13, y 0–5 and z 1–30, reaching nearly two blocks
        // along +z.
        return m_49796_(3, 0, 1, 13, 5, 30);
    }
}
