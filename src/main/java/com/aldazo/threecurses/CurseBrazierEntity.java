/*
 * Block entity for the brazier blocks; it is created from the registered brazier entity type and
 * holds no extra state.
 */
package com.aldazo.threecurses;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class CurseBrazierEntity extends BlockEntity {
    public CurseBrazierEntity(BlockPos pos, BlockState state) {
        super(ThreeCurses.BRAZIER_ENTITY.get(), pos, state);
    }
}
