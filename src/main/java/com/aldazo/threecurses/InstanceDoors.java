/*
 * Resets the double doors of a challenge building, handing kind 2 to WitchManor and other manor
 * kinds to ManorDoors, and laying out the butcher house's door grid here. Each pair is rebuilt by
 * pair, which first inspects both leaves and only then writes lower and upper halves.
 */
package com.aldazo.threecurses;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;

/** Restores the doors of a challenge building. */
public final class InstanceDoors {
  public static final int VERSION = 1;

  public static void apply(ServerLevel level, BlockPos origin, int kind) {
    // Kind 2 goes to WitchManor; any other nonzero kind goes to ManorDoors with floors -5, 0 and
    // 6.
    if (kind == 2) {
      WitchManor.doors(level, origin);
      return;
    }
    if (kind != 0) {
      ManorDoors.apply(level, origin, new int[] {-5, 0, 6});
      return;
    }
    // For each floor and side, four pairs at x ±4 run south and three at x ±12 run east; on floor
    // 12 the west side skips z -17 and -11.
    for (int floor : ButcherHouse.FLOORS) {
      for (int side : new int[] {-1, 1}) {
        for (int z : new int[] {-17, -5, 7, 15}) {
          if (floor == 12 && side == -1 && z == -17) continue;
          pair(
              level,
              origin.m_7918_(side * 4, floor, z),
              Direction.SOUTH,
              side > 0 ? Direction.EAST : Direction.WEST);
        }
        for (int z : new int[] {-11, 1, 13}) {
          if (floor == 12 && side == -1 && z == -11) continue;
          pair(level, origin.m_7918_(side * 12, floor, z), Direction.EAST, Direction.NORTH);
        }
      }
    }
  }

  /**
   * Rebuilds a double door; iron doors are left alone, and the pair stays open if either half was
   * open or someone stands in it.
   */
  static void pair(ServerLevel level, BlockPos first, Direction along, Direction facing) {
    boolean open = false;
    for (int i = 0; i < 2; i++) {
      BlockPos pos = first.m_5484_(along, i);
      BlockState old = level.m_8055_(pos);
      // Returning here, before the writing loop, means neither leaf is rewritten when either one
      // matches.
      if (old.m_60713_(Blocks.f_50166_)) return;
      if (old.m_61138_(DoorBlock.f_52727_) && old.m_61143_(DoorBlock.f_52727_)) open = true;
      if (!level.m_45976_(LivingEntity.class, new AABB(pos).m_82363_(0.0D, 1.0D, 0.0D)).isEmpty()) {
        open = true;
      }
    }
    for (int i = 0; i < 2; i++) {
      BlockPos pos = first.m_5484_(along, i);
      BlockState state =
          Blocks.f_50488_.m_49966_().m_61124_(DoorBlock.f_52726_, facing);
      // Both leaves share one facing and so one center, while the test flips with i, so exactly
      // one leaf per pair gets the right hinge; a center below 0.5 keeps leaf 0 on the default
      // hinge and sets leaf 1 to RIGHT.
      AABB shape = state.m_61124_(DoorBlock.f_52727_, true).m_60812_(level, pos).m_83215_();
      double center =
          along.m_122434_() == Direction.Axis.X
              ? (shape.f_82288_ + shape.f_82291_) / 2.0D
              : (shape.f_82290_ + shape.f_82293_) / 2.0D;
      if (center < 0.5D != (i == 0)) state = state.m_61124_(DoorBlock.f_52728_, DoorHingeSide.RIGHT);
      state = state.m_61124_(DoorBlock.f_52727_, open);
      // Lower half at pos, upper half one block above with the same facing, hinge and open state.
      level.m_7731_(pos, state, 18);
      level.m_7731_(
          pos.m_7494_(),
          state.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER),
          18);
    }
  }
}
