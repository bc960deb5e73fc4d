/*
 * Rebuilds a challenge entrance inside StructureRecovery.withoutDrops: side walls with their door
 * pairs for families 0 and 1, then a seven-by-five frame at z 23 with a void mirror whose CURSE
 * records the family.
 */
package com.aldazo.threecurses;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** Rebuilds the entrance walls, doors and mirror frame of a challenge instance without drops. */
public final class InstanceEntrance {
  public static final int VERSION = 1;

  public static void apply(ServerLevel level, BlockPos origin, int family) {
    StructureRecovery.withoutDrops(
        () -> {
          Block wall =
              family == 0
                  ? Blocks.f_50745_
                  : family == 1 ? Blocks.f_50224_ : Blocks.f_152589_;
          // Family 2 loops over an empty array, so it gets no walls or doors, only the frame and
          // mirror.
          int[] floors = family == 0 ? ButcherHouse.FLOORS : new int[] {-5, 0, 6};
          for (int floor : family == 2 ? new int[] {} : floors) {
            for (int side : new int[] {-1, 1}) {
              // Family 0 walls are always 5 high; otherwise floor -5 gets 4, floor 0 gets 5 and
              // any other floor 6.
              int high = family == 0 ? 5 : floor == -5 ? 4 : floor == 0 ? 5 : 6;
              for (int z = 17; z <= 23; z++) {
                for (int y = 0; y < high; y++) {
                  level.m_7731_(origin.m_7918_(side * 4, floor + y, z), wall.m_49966_(), 18);
                }
              }
              BlockPos mouth = origin.m_7918_(side * 4, floor, 20);
              // Runs after the wall loop so the door pair at z 20 replaces wall blocks instead of
              // being buried by them.
              InstanceDoors.pair(
                  level,
                  mouth,
                  Direction.SOUTH,
                  side > 0 ? Direction.EAST : Direction.WEST);
            }
          }
          for (int dx = -3; dx <= 3; dx++) {
            for (int y = 0; y <= 4; y++) {
              // The outer ring of the face is one block and the inside another.
              boolean frame = Math.abs(dx) == 3 || y == 0 || y == 4;
              level.m_7731_(
                  origin.m_7918_(dx, y, 23),
                  (frame ? Blocks.f_50723_ : Blocks.f_50505_).m_49966_(),
                  18);
            }
          }
          // Overwrites the bottom middle frame block; CURSE is family plus one, so family 0 gives
          // 1.
          level.m_7731_(
              origin.m_7918_(0, 0, 23),
              ThreeCurses.VOID_MIRROR.get()
                  .m_49966_()
                  .m_61124_(VoidMirrorBlock.CURSE, family + 1),
              18);
        });
  }
}
