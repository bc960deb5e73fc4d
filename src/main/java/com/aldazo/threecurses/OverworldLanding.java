/*
 * Finds where a player can be placed near a preferred position. safe tests one spot: height bounds
 * and the border, a floor whose upward face passes the check and holds no fluid, a 3×3 area two
 * blocks tall free of fluids and the listed blocks, and no collision for the player's box moved
 * there. find tries the preferred spot clamped inside the border, then square rings out to radius
 * 32 at surface height, and finally lays a 3×3 platform above local terrain, returning null when
 * even that fails.
 */
package com.aldazo.threecurses;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.FireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.levelgen.Heightmap;

/** Finds a safe, unobstructed exit for a server player near a preferred position. */
final class OverworldLanding {
    static boolean safe(ServerLevel level, ServerPlayer player, BlockPos feet) {
        // With bounds 0 and 10, feet at y 8 pass and y 9 fail, because the head block at y 10
        // would reach the upper bound.
        if (feet.m_123342_() <= level.m_141937_() || feet.m_123342_() + 1 >= level.m_151558_()
                || !level.m_6857_().m_61937_(feet)) return false;
        BlockState floor = level.m_8055_(feet.m_7495_());
        if (!floor.m_60783_(level, feet.m_7495_(), Direction.UP) || !floor.m_60819_().m_76178_()
                || floor.m_60713_(Blocks.f_50450_) || floor.m_60734_() instanceof CampfireBlock) return false;
        for (BlockPos cell : BlockPos.m_121940_(feet.m_7918_(-1, 0, -1), feet.m_7918_(1, 1, 1))) {
            BlockState state = level.m_8055_(cell);
            if (!state.m_60819_().m_76178_() || state.m_60734_() instanceof FireBlock
                    || state.m_60713_(Blocks.f_50084_) || state.m_60713_(Blocks.f_50128_)
                    || state.m_60713_(Blocks.f_50685_) || state.m_60713_(Blocks.f_50070_)
                    || state.m_60713_(Blocks.f_152499_)) return false;
        }
        return level.m_8055_(feet).m_60795_() && level.m_8055_(feet.m_7494_()).m_60795_()
                && level.m_45756_(player, player.m_20191_().m_82386_(
                        feet.m_123341_() + 0.5D - player.m_20185_(), feet.m_123342_() - player.m_20186_(),
                        feet.m_123343_() + 0.5D - player.m_20189_()));
    }

    /** Searches outward from the preferred position, loading each column's chunk as needed. */
    static BlockPos find(ServerLevel level, ServerPlayer player, BlockPos preferred) {
        WorldBorder border = level.m_6857_();
        // Clamps into the border shrunk by 2 on each side; a border from -100 to 100 turns x 150
        // into 98.
        int x = (int) Math.max(border.m_61955_() + 2D, Math.min(border.m_61957_() - 2D, preferred.m_123341_()));
        int z = (int) Math.max(border.m_61956_() + 2D, Math.min(border.m_61958_() - 2D, preferred.m_123343_()));
        BlockPos search = new BlockPos(x, preferred.m_123342_(), z);
        level.m_46745_(search);
        if (safe(level, player, search)) return search;
        for (int radius = 0; radius <= 32; radius++) {
            for (int dx = -radius; dx <= radius; dx++) for (int dz = -radius; dz <= radius; dz++) {
                // Only cells on the ring's edge are tried, 8·radius per ring (one at radius 0), so
                // inner cells are not retested.
                if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) continue;
                BlockPos column = search.m_7918_(dx, 0, dz);
                if (!border.m_61937_(column)) continue;
                level.m_46745_(column);
                // Surface height ignoring leaves is tried before the one counting them, so ground
                // under a canopy wins over standing on the leaves.
                for (Heightmap.Types kind : new Heightmap.Types[] { Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Heightmap.Types.MOTION_BLOCKING }) {
                    BlockPos candidate = new BlockPos(column.m_123341_(),
                            level.m_6924_(kind, column.m_123341_(), column.m_123343_()), column.m_123343_());
                    if (safe(level, player, candidate)) return candidate;
                }
            }
        }
        // Fallback: build a small stone platform above the surrounding terrain and land on it.
        int topY = Math.max(level.m_141937_() + 4, search.m_123342_());
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++)
            topY = Math.max(topY, level.m_6924_(Heightmap.Types.MOTION_BLOCKING, x + dx, z + dz) + 3);
        BlockPos landing = new BlockPos(x, topY, z);
        if (topY + 2 >= level.m_151558_()) return null;
        // Nothing is placed unless every cell of the 3×3×4 volume, from one below to two above, is
        // inside the border and passes the state check.
        for (BlockPos volume : BlockPos.m_121940_(landing.m_7918_(-1, -1, -1), landing.m_7918_(1, 2, 1)))
            if (!border.m_61937_(volume) || !level.m_8055_(volume).m_60795_()) return null;
        for (BlockPos base : BlockPos.m_121940_(landing.m_7918_(-1, -1, -1), landing.m_7918_(1, -1, 1)))
            level.m_7731_(base, Blocks.f_50069_.m_49966_(), 18);
        return safe(level, player, landing) ? landing : null;
    }

    private OverworldLanding() {}
}
