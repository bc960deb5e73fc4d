/*
 * Lays out a three-floor manor around an origin o, whose floors have base heights yy of -5, 0 and
 * 6 and wall heights of 4, 5 and 7. build clears the volume, lays the slab layers and shell, then
 * adds walls, door pairs, stairs, furnishings, the crypt ritual pieces, signs and exit. It calls
 * details last so that it sees every other block already placed. build and details compute the
 * per-floor heights the same way, so a change to one must be matched in the other. waypoint uses
 * the same height bands to choose the next stair point for a path between floors.
 */
package com.aldazo.threecurses;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** Witch's Manor: crypt ritual and gem-sealed exit. */
public final class WitchManor {
    public static final int VERSION = 1;
    public static final int DETAILS_VERSION = 1;
    /**
     * The z values of the doors that doors() places, which details() lines its columns and
     * lanterns up with. Unlike DOORS it also holds 20.
     */
    static final int[] ENTRY_DOORS = {-15, -5, 5, 15, 20};

    /**
     * Reworks what build left: clears the window pair at x=±7, height yy+2, if either block is
     * still there, fills each entry-door column from height 3 up, hangs a lantern, re-lays the
     * railings and then sets every rail's connections.
     */
    public static void details(ServerLevel l, BlockPos o) {
        StructureRecovery.withoutDrops(() -> {
            for (int yy : new int[]{-5, 0, 6})
                for (int side : new int[]{-1, 1}) {
                    for (int p : new int[]{-20, -8, 4, 16})
                        for (int zz = 0; zz <= 1; zz++) {
                            BlockPos window = o.m_7918_(side * 7, yy + 2, p + zz);
                            BlockState held = l.m_8055_(window);
                            if (held.m_60713_(Blocks.f_50701_) || held.m_60713_(Blocks.f_50210_))
                                l.m_7731_(window, Blocks.f_50016_.m_49966_(), 18);
                        }
                    // Same wall heights as h in build, so the fill stops just under the floor
                    // above: on the main floor (wall 5), y runs 3 and 4.
                    int wall = yy == -5 ? 4 : yy == 0 ? 5 : 7;
                    for (int z : ENTRY_DOORS) {
                        for (int zz = 0; zz <= 1; zz++) {
                            for (int y = 3; y < wall; y++)
                                put(l, o, side * 7, yy + y, z + zz, Blocks.f_50184_);
                            // Lantern at yy+2 in each door column, so it overwrites the window
                            // position for z values that appear in both lists.
                            l.m_7731_(o.m_7918_(side * 7, yy + 2, z + zz),
                                    Blocks.f_50682_.m_49966_().m_61124_(LanternBlock.f_153459_, true), 18);
                        }
                    }
                }
            for (int side : new int[]{-1, 1}) {
                for (int s = 0; s <= 6; s++) {
                    int z = 14 - s;
                    // Follows the step formula in build (y = s-1, z = 14-s): at s=0 the base sits
                    // at y=-1, z=14 with rails at y 0 and 1.
                    put(l, o, side * 3, s - 1, z, Blocks.f_50745_);
                    put(l, o, side * 3, s, z, Blocks.f_50483_);
                    put(l, o, side * 3, s + 1, z, Blocks.f_50483_);
                }
                for (int z = 8; z <= 23; z++) {
                    put(l, o, side * 5, 5, z, Blocks.f_50745_);
                    put(l, o, side * 5, 6, z, Blocks.f_50483_);
                }
                // Closes the z=8 end of the upper gallery between the stair rail at x=±3 and the
                // long rail at x=±5.
                for (int x = 3; x <= 5; x++) put(l, o, side * x, 6, 8, Blocks.f_50483_);
            }
            // put writes the default state, so connections are worked out again here over a box
            // covering every rail placed above.
            for (BlockPos p : BlockPos.m_121940_(o.m_7918_(-5, 0, 8), o.m_7918_(5, 7, 23))) {
                BlockState rail = l.m_8055_(p);
                if (!rail.m_60713_(Blocks.f_50483_)) continue;
                for (Direction d : new Direction[]{Direction.NORTH, Direction.SOUTH,
                        Direction.EAST, Direction.WEST}) {
                    BlockPos n = p.m_121945_(d);
                    BlockState around = l.m_8055_(n);
                    BooleanProperty side = switch (d) {
                        case NORTH -> FenceBlock.f_52309_;
                        case SOUTH -> FenceBlock.f_52311_;
                        case EAST -> FenceBlock.f_52310_;
                        default -> FenceBlock.f_52312_;
                    };
                    // A side connects when the neighbour is any FenceBlock or its face toward this
                    // rail passes m_60783_. The state builds up over all four directions and is
                    // written once afterwards.
                    rail = rail.m_61124_(side, around.m_60734_() instanceof FenceBlock
                            || around.m_60783_(l, n, d.m_122424_()));
                }
                l.m_7731_(p, rail, 18);
            }
        });
    }

    /**
     * z values of the outer-wall windows that build puts at x=±20, one at each height from yy+1 to
     * yy+3, with one more block at x=±19, z+2.
     */
    public static final int[] DOORS = {-15, -5, 5, 15};

    /** Next point to path to on the way to [target] when it is on another floor. */
    static BlockPos waypoint(BlockPos o, BlockPos from, BlockPos target) {
        // Bands relative to o: crypt below -2, main floor -2 to 3, upper floor 4 and above. From
        // the crypt (-5) to the upper floor (6), the first rule returns (-5,0,11); from there the
        // third returns (0,6,7). Targets in the same band are returned unchanged.
        int floor = from.m_123342_() - o.m_123342_();
        int goal = target.m_123342_() - o.m_123342_();
        if (floor < -2 && goal >= -2) return o.m_7918_(-5, 0, 11);   // up the crypt stairs
        if (floor >= 4 && goal < 4) return o.m_7918_(0, 0, 15);      // down to the main floor
        if (floor >= -2 && floor < 4 && goal >= 4) return o.m_7918_(0, 6, 7); // 2nd-floor stairs
        if (floor >= -2 && floor < 4 && goal < -2) return o.m_7918_(-5, -5, 4); // crypt stairs
        return target;
    }

    static void put(ServerLevel l, BlockPos o, int x, int y, int z, Block b) {
        l.m_7731_(o.m_7918_(x, y, z), b.m_49966_(), 18);
    }

    /**
     * Bounds are inclusive on every axis, and a reversed pair places nothing on that axis.
     */
    static void box(ServerLevel l, BlockPos o, int x1, int y1, int z1, int x2, int y2, int z2,
            Block b) {
        for (int x = x1; x <= x2; x++) for (int y = y1; y <= y2; y++) for (int z = z1; z <= z2; z++)
            put(l, o, x, y, z, b);
    }

    /**
     * Pairs sit in the inner walls that build puts at x=±8, facing EAST on the positive side and
     * WEST on the negative side.
     */
    public static void doors(ServerLevel l, BlockPos o) {
        for (int yy : new int[]{-5, 0, 6}) for (int side : new int[]{-1, 1})
            for (int z : ENTRY_DOORS)
                InstanceDoors.pair(l, o.m_7918_(side * 8, yy, z), Direction.SOUTH,
                        side > 0 ? Direction.EAST : Direction.WEST);
    }

    public static void build(ServerLevel l, BlockPos o) {
        StructureRecovery.withoutDrops(() -> {
        // Clears one block past the shell on each side and up to height 16, above the roof layer
        // at 13.
        box(l, o, -21, -6, -25, 21, 16, 25, Blocks.f_50016_);
        for (int x = -20; x <= 20; x++) for (int z = -24; z <= 24; z++) for (int y = -6; y <= 13; y++) {
            // Solid layers at -6, -1, 5 and 13. Heights between them get the wall block only on
            // the rim, where |x| is 20 or |z| is 24.
            var block = (y == -6 || y == -1 || y == 5 || y == 13) ? Blocks.f_50745_ : Blocks.f_50016_;
            if (y != -6 && y != -1 && y != 5 && y != 13 && (Math.abs(x) == 20 || Math.abs(z) == 24))
                block = Blocks.f_152589_;
            if (y == 5 && Math.abs(x) < 6 && z >= 8) block = Blocks.f_50016_; // opening for the central staircase
            put(l, o, x, y, z, block);
        }
        for (int yy : new int[]{-5, 0, 6}) {
            int h = yy == -5 ? 4 : yy == 0 ? 5 : 7;
            for (int side : new int[]{-1, 1}) {
                // Inner walls along x=±8 across the whole floor height. The cross walls at z -10,
                // 0 and 10 each get a door pair at x=±13.
                box(l, o, side * 8, yy, -23, side * 8, yy + h - 1, 23, Blocks.f_50745_);
                for (int z : new int[]{-10, 0, 10}) {
                    box(l, o, side < 0 ? -19 : 9, yy, z, side < 0 ? -9 : 19, yy + h - 1, z,
                            Blocks.f_152589_);
                    InstanceDoors.pair(l, o.m_7918_(side * 13, yy, z), Direction.EAST, Direction.NORTH);
                }
                for (int z : DOORS) {
                    for (int dy = 1; dy <= 3; dy++) put(l, o, side * 20, yy + dy, z, Blocks.f_50210_);
                    put(l, o, side * 19, yy + 3, z + 2, Blocks.f_50033_);
                }
            }
        }
        // Runs after the x=±8 walls, which span every ENTRY_DOORS z, so the pairs are not
        // overwritten.
        doors(l, o);
        // central staircase to the second floor, plus its railings
        for (int s = 0; s <= 6; s++) {
            for (int x = -2; x <= 2; x++) {
                // Seven steps climbing north: s=6 gives y=5, z=8, the first row of the y=5
                // opening. Everything above each step up to height 11 is cleared.
                int y = -1 + s, z = 14 - s;
                for (int dy = y + 1; dy <= 11; dy++) put(l, o, x, dy, z, Blocks.f_50016_);
                l.m_7731_(o.m_7918_(x, y, z), Blocks.f_50373_.m_49966_()
                        .m_61124_(StairBlock.f_56841_, Direction.NORTH), 18);
            }
        }
        // Rough railings here; details re-lays them and sets their connections.
        for (int x : new int[]{-3, 3}) for (int s = 0; s <= 6; s++) put(l, o, x, s, 14 - s, Blocks.f_50483_);
        for (int x : new int[]{-5, 5}) for (int z = 9; z <= 23; z++) put(l, o, x, 6, z, Blocks.f_50483_);
        // west stairs down into the crypt
        for (int s = 0; s <= 5; s++) for (int x = -6; x <= -4; x++) {
            // Six steps down: s=5 ends at y=-6, z=5, on the crypt floor layer. s=0 replaces the
            // y=-1 layer, and each step is cleared up to height 3.
            int y = -1 - s, z = 10 - s;
            for (int dy = y + 1; dy <= 3; dy++) put(l, o, x, dy, z, Blocks.f_50016_);
            put(l, o, x, y, z, Blocks.f_50734_);
        }
        // furnishing along the outer walls, with one bed per side per floor
        for (int yy : new int[]{0, 6}) for (int side : new int[]{-1, 1})
            for (int z : new int[]{-22, -8, 2, 12}) {
                for (int dy = 0; dy < 3; dy++)
                    for (int dz = 0; dz < 5; dz++)
                        put(l, o, side * 19, yy + dy, z + dz, Blocks.f_50078_);
                put(l, o, side * 17, yy, z + 1, Blocks.f_50737_);
                candle(l, o.m_7918_(side * 17, yy + 1, z + 1));
                put(l, o, side * 18, yy, z + 3, Blocks.f_50310_);
                if (z == 2) {
                    BlockState bed = Blocks.f_50028_.m_49966_().m_61124_(BedBlock.f_54117_, Direction.SOUTH);
                    l.m_7731_(o.m_7918_(side * 12, yy, z + 2),
                            bed.m_61124_(BedBlock.f_49440_, BedPart.FOOT), 18);
                    l.m_7731_(o.m_7918_(side * 12, yy, z + 3),
                            bed.m_61124_(BedBlock.f_49440_, BedPart.HEAD), 18);
                }
            }
        // These pieces go on the positive-x side of the main floor only.
        for (int z = -21; z <= -17; z++) put(l, o, 18, 0, z, Blocks.f_50734_);
        put(l, o, 18, 1, -20, Blocks.f_50255_); put(l, o, 18, 1, -18, Blocks.f_50276_);
        put(l, o, 16, 0, -22, Blocks.f_152476_);
        for (int x : new int[]{-18, 18}) for (int z : new int[]{-20, -6, 4, 16})
            put(l, o, x, -5, z, Blocks.f_50618_);
        // Four hanging fixtures on the upper ceiling: two blocks at heights 11 and 12, a row of
        // three at height 10 with candles, and a lantern below at 9.
        for (int z : new int[]{-18, -6, 6, 18}) {
            put(l, o, 0, 12, z, Blocks.f_50184_); put(l, o, 0, 11, z, Blocks.f_50184_);
            for (int x = -1; x <= 1; x++) {
                put(l, o, x, 10, z, Blocks.f_50737_); candle(l, o.m_7918_(x, 11, z));
            }
            l.m_7731_(o.m_7918_(0, 9, z), Blocks.f_50682_.m_49966_()
                    .m_61124_(LanternBlock.f_153459_, true), 18);
        }
        for (int yy : new int[]{-5, 0, 6}) for (int z : new int[]{-20, -8, 4, 16})
            for (int x : new int[]{-7, 7}) {
                // Window pairs on every floor at x=±7; details later clears them if these blocks
                // are still there.
                put(l, o, x, yy + 2, z, Blocks.f_50701_); put(l, o, x, yy + 2, z + 1, Blocks.f_50210_);
            }
        for (int yy : new int[]{0, 6}) for (int side : new int[]{-1, 1}) {
            // A 3×3 frame at x=±19 with the portrait in its middle, z 20, height yy+2.
            box(l, o, side * 19, yy + 1, 19, side * 19, yy + 3, 21, Blocks.f_50706_);
            put(l, o, side * 19, yy + 2, 20, ThreeCurses.WITCH_PORTRAIT.get());
        }
        box(l, o, -7, -5, -18, 7, -2, -18, Blocks.f_50735_);
        // rune ring with a cross through its centre on the crypt floor
        for (int x = -6; x <= 6; x++) for (int z = -15; z <= -3; z++) {
            // Squared distance from (0,-9). The ring keeps 22 to 37; for example x=4, z=-6 gives
            // 16+9=25. The lines x=0 and z=-9 add the cross. Both are written into the y=-6 floor
            // layer.
            int radius = x * x + (z + 9) * (z + 9);
            if ((radius >= 22 && radius <= 37) || x == 0 || z == -9)
                put(l, o, x, -6, z, ThreeCurses.RITUAL_RUNE.get());
        }
        for (int x : new int[]{-6, 6}) for (int z : new int[]{-16, -2}) {
            put(l, o, x, -5, z, Blocks.f_50737_); candle(l, o.m_7918_(x, -4, z));
        }
        for (int i = 0; i < 3; i++) l.m_7731_(WitchRitual.source(o, i),
                WitchRitual.sourceBlock(i).m_49966_(), 18);
        for (int i = 0; i < 3; i++) l.m_7731_(WitchRitual.pedestal(o, i),
                WitchRitual.pedestalBlock(i).m_49966_(), 18);
        l.m_7731_(WitchRitual.altar(o), ThreeCurses.RITUAL_ALTAR.get().m_49966_(), 18);
        // Index 2 is also passed to InstanceEntrance.apply and HorrorDecor.apply below.
        l.m_7731_(Challenges.cachePos(o, 2),
                Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, Direction.SOUTH), 18);
        for (int x : new int[]{-4, 4}) {
            put(l, o, x, -5, -22, Blocks.f_152490_); candle(l, o.m_7918_(x, -4, -22));
        }
        for (int x : new int[]{-6, 6}) l.m_7731_(o.m_7918_(x, -5, -11),
                ThreeCurses.SHADOW_BRAZIER.get().m_49966_()
                        .m_61124_(GemAltarBlock.LIT, true), 18);
        // Seal at the end of build, with false as its flag.
        WitchRitual.barrier(l, o, false);
        l.m_7731_(Challenges.exitPos(o), ThreeCurses.EXIT.get().m_49966_(), 18);
        InstanceEntrance.apply(l, o, 2);
        ChallengeStructure.sign(l, o.m_7918_(4, 0, 18), "THE WITCH'S MANOR",
                "Read your parchment", "Central stairs: up", "West stairs: crypt");
        ChallengeStructure.sign(l, o.m_7918_(-7, 0, 11), "RITUAL CRYPT",
                "Descend these stairs", "Three offerings wait", "Below the manor");
        ChallengeStructure.sign(l, o.m_7918_(4, -5, -4), "THE SHADOW RITUAL",
                "Place three offerings", "Then use the altar", "Survive for 45s");
        ChallengeStructure.sign(l, o.m_7918_(2, 0, 21), "SEALED EXIT",
                "Bring the Shadow Gem", "Right-click this seal", "Then the purple altar");
        HorrorDecor.apply(l, o, 2);
        // Last, so the rail connections are computed against the finished structure.
        details(l, o);
        });
    }

    /**
     * The candle's state sets one property to true and another to 3.
     */
    static void candle(ServerLevel l, BlockPos p) {
        l.m_7731_(p, Blocks.f_152519_.m_49966_().m_61124_(CandleBlock.f_152791_, true)
                .m_61124_(CandleBlock.f_152790_, 3), 18);
    }
}
