/*
 * Raises short partition walls on both sides of the asylum at three z positions on each of three
 * floors, then fills the upper part of a two-block doorway in each and hands its start to
 * InstanceDoors.pair. All placement runs inside StructureRecovery.withoutDrops, and each doorway
 * is placed right after its own wall.
 */
package com.aldazo.threecurses;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

/** Builds partition walls with paired doorways across the asylum's three floors. */
public final class AsylumPartitions {
    public static final int VERSION = 1;
    /**
     * Picks the doorway's x distance from the centre: 11 at z = -10, otherwise 7 or 15 so the
     * openings alternate; z = 0 gives 7 on side 1 and 15 on side -1, and z = 10 the reverse.
     */
    static int doorway(int side, int z) { return z == -10 ? 11 : (z == 0 ? 1 : 0) == (side == 1 ? 1 : 0)
            ? 7 : 15; }
    public static void apply(ServerLevel level, BlockPos origin) { StructureRecovery.withoutDrops(() -> {
        for (int floor : new int[]{-5, 0, 6}) for (int side : new int[]{-1, 1}) for (int z : new int[]{-10, 0, 10}) {
            // Height grows with the floor (4 at y -5, 5 at 0, 6 at 6), and the same height caps
            // the doorway loop below.
            int height = floor == -5 ? 4 : floor == 0 ? 5 : 6; for (int x = 11; x <= 13; x++)
                for (int y = 0; y < height; y++) level.m_7731_(origin.m_7918_(side * x, floor + y, z),
                        Blocks.f_50224_.m_49966_(), 18);
            int x = doorway(side, z); BlockPos start = origin.m_7918_(side * x, floor, z);
            Direction along = side == 1 ? Direction.EAST : Direction.WEST;
            for (int leaf = 0; leaf < 2; leaf++) for (int y = 2; y < height; y++)
                level.m_7731_(start.m_5484_(along, leaf).m_6630_(y), Blocks.f_50224_.m_49966_(), 18);
            // On side -1 the leaves run west from start, so its neighbour is passed instead of
            // start itself.
            InstanceDoors.pair(level, side == 1 ? start : start.m_122024_(), Direction.EAST, Direction.SOUTH);
        }
    }); }
}
