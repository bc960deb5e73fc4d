/*
 * Places door pairs at fixed offsets from the manor anchor: for every floor offset, on both sides
 * four blocks from the anchor, at four depths, so the default three floors give 3 × 2 × 4 = 24
 * pairs.
 */
package com.aldazo.threecurses;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;

/** Paired doors along both manor wings on each floor. */
public final class ManorDoors {
    public static final int VERSION = 1;

    public static void apply(ServerLevel level, BlockPos anchor) {
        apply(level, anchor, new int[] { -5, 0, 6 });
    }

    static void apply(ServerLevel level, BlockPos anchor, int[] floorOffsets) {
        for (int floorOffset : floorOffsets) {
            for (int side : new int[] { -1, 1 }) {
                for (int offset : new int[] { -15, -5, 5, 15 })
                    InstanceDoors.pair(level, anchor.m_7918_(side * 4, floorOffset, offset),
                            Direction.SOUTH, side > 0 ? Direction.EAST : Direction.WEST);
            }
        }
    }
}
