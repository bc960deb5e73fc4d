/*
 * Fills empty spots on each floor of a curse area around an origin with wall pieces, candelabra,
 * floor and ceiling props, and a three-block body shape. floors picks the floor heights, and apply
 * loops over them and calls the placement helpers. Every single block goes through empty, which
 * writes only when air finds no block there and no living entity overlapping it. The multi-block
 * helpers, remains and candelabrum, check every cell first and then write them all, so each piece
 * is placed whole or not at all.
 */
package com.aldazo.threecurses;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.AABB;

/** Only originally-empty spaces are ever filled. */
public final class HorrorDecor {
    public static final int VERSION = 4;

    public static int[] floors(int curse) {
        // Curse 0 returns a copy of the shared ButcherHouse.FLOORS array, so a caller cannot
        // change it; other curses get floors -5, 0 and 6.
        return curse == 0 ? ButcherHouse.FLOORS.clone() : new int[]{-5, 0, 6};
    }

    /**
     * Needs both an air block state and no LivingEntity inside the one-block box, so decor never
     * traps a player or mob.
     */
    private static boolean air(ServerLevel l, BlockPos p) {
        return l.m_8055_(p).m_60795_()
            && l.m_45976_(LivingEntity.class, new AABB(p)).isEmpty();
    }

    private static void empty(ServerLevel l, BlockPos p, Block b) {
        if (air(l, p)) {
            l.m_7731_(p, b.m_49966_(), 18);
        }
    }

    public static void apply(ServerLevel l, BlockPos o, int curse) {
        for (int f : floors(curse)) {
            // Both walls at x ±19 get a two-block stack at f+2 and f+3 at each of eight z
            // positions.
            for (int side : new int[]{-19, 19}) {
                for (int z : new int[]{-22, -14, -8, -2, 4, 10, 16, 22}) {
                    empty(l, o.m_7918_(side, f + 2, z), Blocks.f_50033_);
                    empty(l, o.m_7918_(side, f + 3, z), Blocks.f_50033_);
                }
            }
            // Curse 2 sets its candelabra out at x ±16; the other curses keep them at ±7.
            for (int side : curse == 2 ? new int[]{-16, 16} : new int[]{-7, 7}) {
                for (int z : new int[]{-21, -9, 3, 15}) {
                    candelabrum(l, o.m_7918_(side, f, z));
                }
            }
            for (int sx : new int[]{-18, 18}) {
                for (int sz : new int[]{-22, 22}) {
                    BlockPos p = o.m_7918_(sx, f, sz);
                    // Placed only on a sturdy top face, so the prop never floats over a gap.
                    if (l.m_8055_(p.m_7495_()).m_60783_(l, p.m_7495_(), Direction.UP)) {
                        empty(l, p, Blocks.f_50310_);
                    }
                }
            }
            for (int x : new int[]{-6, 6}) {
                for (int z : new int[]{-20, -8, 4}) {
                    BlockPos p = o.m_7918_(x, f, z);
                    if (l.m_8055_(p.m_7495_()).m_60783_(l, p.m_7495_(), Direction.UP)) {
                        empty(l, p, Blocks.f_50350_);
                    }
                }
            }
            for (int c : new int[]{-17, 17}) {
                // Each run starts at z -18 and extends toward +z, covering -18 to -16.
                remains(l, o.m_7918_(c, f, -18));
            }
            // Example: curse 0 gives 5 on every floor; floor -5 gives 4; floor 0 gives 5; curse 2
            // floor 6 gives 7; curse 1 floor 6 gives 6. The top piece sits at f + height - 1, so
            // curse 1 floor 6 puts it at 11.
            int height = curse == 0 ? 5 : f == -5 ? 4 : f == 0 ? 5 : curse == 2 ? 7 : 6;
            for (int c : new int[]{-18, 18}) {
                for (int z : new int[]{-18, -6, 6, 18}) {
                    BlockPos top = o.m_7918_(c, f + height - 1, z);
                    // Hangs only under a ceiling with a sturdy bottom face, filling top and the
                    // block below it; for example, curse 0 floor -5 fills y -1 and -2.
                    if (l.m_8055_(top.m_7494_()).m_60783_(l, top.m_7494_(), Direction.DOWN)) {
                        empty(l, top, Blocks.f_50184_);
                        empty(l, top.m_7495_(), Blocks.f_50184_);
                    }
                }
            }
        }
    }

    /**
     * Needs all three cells from head along +z empty and each resting on a sturdy top face. It
     * then writes directly, because air was already checked; the middle block is set to axis Z so
     * it lies along the row.
     */
    private static void remains(ServerLevel l, BlockPos head) {
        for (int i = 0; i < 3; i++) {
            if (!air(l, head.m_7918_(0, 0, i)) || !l.m_8055_(head.m_7918_(0, -1, i)).m_60783_(l, head.m_7918_(0, -1, i), Direction.UP)) return;
        }
        l.m_7731_(head, Blocks.f_50310_.m_49966_(), 18);
        l.m_7731_(head.m_7918_(0, 0, 1), Blocks.f_50453_.m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Z), 18);
        l.m_7731_(head.m_7918_(0, 0, 2), Blocks.f_50350_.m_49966_(), 18);
    }

    /**
     * Needs a sturdy block under base, base and the block above it clear, and a 3-wide, 2-high
     * band at y+2 to y+3 clear. Otherwise it returns without placing anything.
     */
    private static void candelabrum(ServerLevel l, BlockPos base) {
        if (!l.m_8055_(base.m_7495_()).m_60783_(l, base.m_7495_(), Direction.UP) || !air(l, base) || !air(l, base.m_7494_())) {
            return;
        }
        for (int x = -1; x <= 1; x++) {
            if (!air(l, base.m_7918_(x, 2, 0)) || !air(l, base.m_7918_(x, 3, 0))) return;
        }
        l.m_7731_(base, Blocks.f_50737_.m_49966_(), 18);
        l.m_7731_(base.m_7494_(), Blocks.f_50183_.m_49966_(), 18);
        for (int x = -1; x <= 1; x++) {
            // The y+2 row takes top-half slabs, so the candles above sit directly on them.
            l.m_7731_(base.m_7918_(x, 2, 0), Blocks.f_50708_.m_49966_().m_61124_(SlabBlock.f_56353_, SlabType.TOP), 18);
            // The middle candle gets count 3 and the sides get 2, and the boolean property is set
            // true on all three.
            l.m_7731_(base.m_7918_(x, 3, 0), (x == 0 ? Blocks.f_152523_ : Blocks.f_152524_).m_49966_().m_61124_(CandleBlock.f_152791_, true).m_61124_(CandleBlock.f_152790_, x == 0 ? 3 : 2), 18);
        }
    }

}
