/*
 * Block entity for the mirror whose render bounds follow `CURSE`. When cursed, the box spans -3..4
 * on x around the rotated portal. When uncursed, it spans 0..2 on x, 0..8 on y and -4..5 on z,
 * covering the whole spiral panel the renderer draws.
 */
package com.aldazo.threecurses;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class VoidMirrorEntity extends BlockEntity {
    public VoidMirrorEntity(BlockPos pos, BlockState state) {
        super(ThreeCurses.MIRROR_ENTITY.get(), pos, state);
    }

    @Override
    public AABB getRenderBoundingBox() {
        return m_58900_().m_61143_(VoidMirrorBlock.CURSE) > 0
                ? new AABB(f_58858_.m_7918_(-3, 0, -1), f_58858_.m_7918_(4, 5, 1))
                : new AABB(f_58858_.m_7918_(0, 0, -4), f_58858_.m_7918_(2, 8, 5));
    }
}
