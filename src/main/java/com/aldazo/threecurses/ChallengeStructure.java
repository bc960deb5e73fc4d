/*
 * Builds a challenge structure around an origin block in a server level, choosing its layout by an
 * integer kind. build is the entry point and runs buildRooms inside
 * StructureRecovery.withoutDrops. Kinds 0 and 2 go straight to ButcherHouse and WitchManor; any
 * other kind gets a walled box with floor layers, partitioned storeys from rooms, staircases,
 * signs, a cache, an exit and lights. InstanceDoors, HorrorDecor and InstanceEntrance then run on
 * the finished shell, and AsylumWard and AsylumPartitions follow for kind 1.
 */
package com.aldazo.threecurses;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public class ChallengeStructure {
    /**
     * Places the block's default state at origin offset by (x, y, z), always with flag 18, so
     * every layout coordinate in this class is relative to origin.
     */
    private static void put(ServerLevel level, BlockPos origin, int x, int y, int z, Block block) {
        level.m_7731_(origin.m_7918_(x, y, z), block.m_49966_(), 18);
    }

    /**
     * Places a standing sign with property f_56987_ set to 0 at an absolute position, then fills
     * in its four lines if the block entity there is a SignBlockEntity.
     */
    public static void sign(ServerLevel level, BlockPos pos, String one, String two, String three, String four) {
        level.m_7731_(pos, Blocks.f_50153_.m_49966_().m_61124_(StandingSignBlock.f_56987_, 0),
                18);
        if (level.m_7702_(pos) instanceof SignBlockEntity sign) {
            // Each of the four strings goes into the matching line index 0 to 3 as a literal
            // component, and the text is given the colour RED.
            SignText text = sign.m_277142_()
                    .m_276913_(0, Component.m_237113_(one))
                    .m_276913_(1, Component.m_237113_(two))
                    .m_276913_(2, Component.m_237113_(three))
                    .m_276913_(3, Component.m_237113_(four))
                    .m_276901_(DyeColor.RED)
                    .m_277132_(true);
            // The same SignText is stored under both boolean arguments, so the two faces show
            // identical lines.
            sign.m_276956_(text, true);
            sign.m_276956_(text, false);
            sign.m_277031_(true);
            sign.m_6596_();
            // Passes the current state as both the old and new state with flag 3, so the edited
            // text is pushed out without the block itself changing.
            level.m_7260_(pos, level.m_8055_(pos), level.m_8055_(pos), 3);
        }
    }

    public static void build(ServerLevel level, BlockPos origin, int kind) {
        StructureRecovery.withoutDrops(() -> buildRooms(level, origin, kind));
    }

    private static void buildRooms(ServerLevel level, BlockPos origin, int kind) {
        if (kind == 0) {
            ButcherHouse.build(level, origin);
            return;
        }
        if (kind == 2) {
            WitchManor.build(level, origin);
            return;
        }
        // Picks the block used for the horizontal layers (hallway) and for the outer walls (wall)
        // from kind; kind 1 and any other value get different pairs.
        final Block hallway = kind == 0
                ? Blocks.f_50741_
                : kind == 1 ? Blocks.f_50387_ : Blocks.f_50734_;
        final Block wall = kind == 0
                ? Blocks.f_50745_
                : kind == 1 ? Blocks.f_50224_ : Blocks.f_152589_;
        final int roof = 12;
        // Fills every cell of the box from x -20 to 20, z -24 to 24 and y -6 to 12, so nothing
        // that was there before survives. The layers y -6, -1, 5 and 12 become hallway, cells
        // where |x| is 20 or |z| is 24 become wall, and the rest get f_50016_.
        for (int x = -20; x <= 20; x++) {
            for (int z = -24; z <= 24; z++) {
                for (int y = -6; y <= roof; y++) {
                    Block block = Blocks.f_50016_;
                    if (y == -1 || y == roof || y == -6 || y == 5) {
                        block = hallway;
                    } else if (Math.abs(x) == 20 || Math.abs(z) == 24) {
                        block = wall;
                    }
                    put(level, origin, x, y, z, block);
                }
            }
        }
        // Room partitions for the ground storey (rows 0 to 4) and the upper storey (rows 6 to 11),
        // both built after the box so they overwrite its fill.
        rooms(level, origin, kind, 0, wall);
        rooms(level, origin, kind, 6, wall);

        if (kind != 0) {
            // Basement partitions always use f_50224_ rather than the kind's wall block.
            rooms(level, origin, kind, -5, Blocks.f_50224_);
            // staircase down into the basement level
            for (int i = 0; i <= 5; i++) {
                for (int x = -18; x <= -16; x++) {
                    // Each step moves one block down and one block toward -z: i = 0 puts a step at
                    // y -1, z -6, and i = 5 ends at y -6, z -11 on the bottom layer. Clearing from
                    // y + 1 up to 3 cuts headroom through the floor layer at y -1; for i = 2 the
                    // step is at y -3, z -8 and rows -2 to 3 above it are emptied.
                    int z = -6 - i;
                    int y = -1 - i;
                    for (int clear = y + 1; clear <= 3; clear++)
                        put(level, origin, x, clear, z, Blocks.f_50016_);
                    put(level, origin, x, y, z, Blocks.f_50222_);
                }
            }
            sign(level, origin.m_7918_(-15, 0, -5),
                    kind == 1 ? "THE MORGUE" : "FORGOTTEN CRYPT", "Stairs into darkness",
                    "Shelter, or a trap?", "Watch your back.");
            for (int z : new int[] { -18, 2, 16 }) {
                level.m_7731_(origin.m_7918_(0, -2, z), Blocks.f_50682_.m_49966_()
                        .m_61124_(LanternBlock.f_153459_, true), 18);
                put(level, origin, -12, -5, z, Blocks.f_50310_);
                put(level, origin, 12, -5, z, Blocks.f_152593_);
            }
        }
        if (kind == 0) {
            for (int x = -19; x <= 19; x++)
                for (int y = 0; y < 4; y++)
                    put(level, origin, x, y, -23, Blocks.f_50222_);
            // Repeats at x = -17, -9, -1, 7 and 15; the next step, 23, is past 17.
            for (int x = -17; x <= 17; x += 8) {
                put(level, origin, x, -5, -17, Blocks.f_50619_);
                put(level, origin, x, -5, -16, Blocks.f_50256_);
                put(level, origin, x, -2, -17, Blocks.f_50184_);
            }
            for (int i = 0; i <= 5; i++) {
                int z = -6 - i;
                int y = -1 - i;
                for (int x = 16; x <= 18; x++) {
                    for (int clear = y + 1; clear <= 3; clear++)
                        put(level, origin, x, clear, z, Blocks.f_50016_);
                    put(level, origin, x, y, z, Blocks.f_50222_);
                }
            }
            for (int x = -21; x <= 21; x++)
                for (int z = -25; z <= 25; z++) {
                    // Integer division gives a ridge along x = 0: x 0 gives y 12, x ±10 gives 7 +
                    // 10 / 4 = 9, and any |x| of 20 or more is clamped to y 7, including the
                    // overhang at ±21.
                    int y = 7 + (20 - Math.min(20, Math.abs(x))) / 4;
                    put(level, origin, x, y, z, Blocks.f_152559_);
                }
            sign(level, origin.m_7918_(15, 0, -5), "THE CELLAR", "Heavy footsteps", "below the floor",
                    "Keep moving.");
        }

        if (kind == 1 || kind == 2) {
            // staircase up to the upper storey
            for (int i = 0; i <= 6; i++)
                for (int x = 16; x <= 18; x++) {
                    // Steps climb one block up and one block toward -z, from y -1, z 8 at i = 0 to
                    // y 5, z 2 at i = 6, ending in the floor layer at y 5; clearing up to y 10
                    // keeps the climb open.
                    int y = -1 + i;
                    int z = 8 - i;
                    for (int clear = y + 1; clear <= 10; clear++)
                        put(level, origin, x, clear, z, Blocks.f_50016_);
                    put(level, origin, x, y, z, Blocks.f_50734_);
                }
            if (kind == 2) {
                for (int shelfY : new int[] { 0, 6 }) {
                    // Shelves stand at z -21, -18, -15 and -12, three blocks tall, once on each
                    // storey.
                    for (int z = -21; z <= -12; z += 3) {
                        for (int y = 0; y < 3; y++)
                            put(level, origin, -19, shelfY + y, z, Blocks.f_50078_);
                    }
                }
            }
            sign(level, origin.m_7918_(15, 0, 9), "THE UPPER WING",
                    kind == 1 ? "Dials upstairs" : "A shadow waits",
                    kind == 1 ? "Find Soul Chest" : "beyond the library",
                    "Follow the stairs.");
        }

        // Challenges.cachePos decides where the cache goes for this kind; the sign is put one
        // block toward +z from it.
        var cache = Challenges.cachePos(origin, kind);
        level.m_7731_(cache, kind == 1
                ? Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, Direction.SOUTH)
                : ThreeCurses.CACHE.get().m_49966_(), 18);
        if (kind != 1) {
            sign(level, cache.m_7918_(0, 0, 1), "CURSED CACHE", "Right-click the",
                    "black chest behind", "this marker.");
        }
        level.m_7731_(Challenges.exitPos(origin), ThreeCurses.EXIT.get().m_49966_(), 18);
        // Two five-block bands at z 23, at y 0 and y 4, one block inside the +z wall.
        for (int x = -2; x <= 2; x++) {
            put(level, origin, x, 0, 23, Blocks.f_50723_);
            put(level, origin, x, 4, 23, Blocks.f_50723_);
        }
        sign(level, origin.m_7918_(2, 0, 21), "SEALED EXIT", "Bring the gem", "Right-click the",
                "glowing seal.");
        sign(level, origin.m_7918_(-2, 0, 18), "BRIEF SANCTUARY", "Guardians cannot", "enter this alcove",
                "Sneak to hide.");
        sign(level, origin.m_7918_(2, 0, 18), "ABANDON RUN", "Use your Cursed", "Invitation to return",
                "Progress stays safe.");
        for (int storey : new int[] { 0, 6 }) {
            for (int z = -20; z <= 20; z += 10) {
                // Each storey hangs a chain just under its ceiling layer (y 4 under 5, y 11 under
                // 12) with a lantern one block below it, at z -20, -10, 0, 10 and 20.
                int chain = storey == 0 ? 4 : 11;
                put(level, origin, 0, chain, z, Blocks.f_50184_);
                level.m_7731_(origin.m_7918_(0, chain - 1, z), Blocks.f_50682_.m_49966_()
                        .m_61124_(LanternBlock.f_153459_, true), 18);
            }
        }
        for (int x : new int[] { -18, 18 }) {
            for (int z : new int[] { -20, 0, 20 }) {
                // Six candle positions, x ±18 against z -20, 0 and 20, each with its count
                // property set to 3.
                level.m_7731_(origin.m_7918_(x, 0, z), Blocks.f_152523_.m_49966_()
                        .m_61124_(CandleBlock.f_152791_, true)
                        .m_61124_(CandleBlock.f_152790_, 3),
                        18);
                if (kind == 2) {
                    level.m_7731_(origin.m_7918_(x, 6, z), Blocks.f_152519_.m_49966_()
                            .m_61124_(CandleBlock.f_152791_, true),
                            18);
                }
            }
        }
        InstanceDoors.apply(level, origin, kind);
        HorrorDecor.apply(level, origin, kind);
        InstanceEntrance.apply(level, origin, kind);
        if (kind == 1) {
            AsylumWard.apply(level, origin);
            AsylumPartitions.apply(level, origin);
        }
    }

    private static void rooms(ServerLevel level, BlockPos origin, int kind, int y, Block wall) {
        // Height keeps each wall below the next layer: y -5 gives 4 rows (up to -2 under -1), y 0
        // gives 5 rows (up to 4 under 5), and y 6 gives 6 rows (up to 11 under 12).
        final int height = y == -5 ? 4 : y == 0 ? 5 : 6;
        // Mirrors everything across x = 0; side multiplies every x offset.
        for (int side : new int[] { -1, 1 }) {
            // Corridor walls at x = ±4 from z -23 to 16, leaving two-high gaps at z -15, -5, 5 and
            // 15 for the doors below.
            for (int z = -23; z <= 16; z++) {
                for (int dy = 0; dy < height; dy++) {
                    // leave door openings in the corridor wall
                    if ((z == -15 || z == -5 || z == 5 || z == 15) && dy < 2)
                        continue;
                    put(level, origin, side * 4, y + dy, z, wall);
                }
            }
            for (int z : new int[] { -10, 0, 10 }) {
                for (int x = 5; x < 20; x++) {
                    for (int dy = 0; dy < height; dy++) {
                        // Cross walls at z -10, 0 and 10 run from |x| 5 to 19 and leave a gap
                        // three wide (|x| 11 to 13) and three high.
                        if (x >= 11 && x <= 13 && dy < 3)
                            continue;
                        put(level, origin, side * x, y + dy, z, wall);
                    }
                }
            }
            for (int z : new int[] { -15, -5, 5, 15 }) {
                var pos = origin.m_7918_(side * 4, y, z);
                // A door goes in only when both cells of the opening pass the m_60795_ check, and
                // it faces EAST on the +x side and WEST on the -x side.
                if (level.m_8055_(pos).m_60795_() && level.m_8055_(pos.m_7494_()).m_60795_()) {
                    var door = Blocks.f_50488_.m_49966_()
                            .m_61124_(DoorBlock.f_52726_,
                                    side == 1 ? Direction.EAST
                                            : Direction.WEST);
                    level.m_7731_(pos, door, 18);
                    // The upper half reuses the lower half's state with f_52730_ set to UPPER, so
                    // both halves share one facing.
                    level.m_7731_(pos.m_7494_(), door.m_61124_(
                            DoorBlock.f_52730_,
                            DoubleBlockHalf.UPPER),
                            18);
                }
                // Fills each room behind a doorway: two blocks at |x| 18, one at |x| 17, one two
                // rows up at |x| 19, and two more at |x| 20, which replace part of the outer wall.
                put(level, origin, side * 18, y, z + 1,
                        kind == 0 ? Blocks.f_50618_
                                : kind == 1 ? Blocks.f_50041_ : Blocks.f_50078_);
                put(level, origin, side * 18, y, z + 2,
                        kind == 0 ? Blocks.f_50091_
                                : kind == 1 ? Blocks.f_50041_ : Blocks.f_50624_);
                put(level, origin, side * 17, y, z + 1,
                        kind == 0 ? Blocks.f_50619_
                                : kind == 1 ? Blocks.f_50183_ : Blocks.f_50373_);
                put(level, origin, side * 19, y + 2, z, Blocks.f_50033_);
                for (int dy = 1; dy < 3; dy++)
                    put(level, origin, side * 20, y + dy, z,
                            kind == 1 ? Blocks.f_50183_ : Blocks.f_50207_);
                if (kind == 1) {
                    put(level, origin, side * 10, y, z - 2, Blocks.f_50256_);
                    put(level, origin, side * 10, y + 2, z - 2, Blocks.f_50184_);
                }
            }
        }
    }
}
