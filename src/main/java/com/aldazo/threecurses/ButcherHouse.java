/*
 * Builds a four-level house around an origin position in a server level, and handles player clicks
 * inside it. build clears a box, then buildRooms works through each FLOORS value, placing the
 * floor, walls, doors, furniture and lights. It then adds stairs, the roof, chests, the vault
 * door, the exit block and the signs. Last, it runs refreshNotes and the decor passes of other
 * classes. The coordinate helpers (chest, vaultDoor, entranceNotes) are shared by building and by
 * interact, so a moved position must agree in both. interact acts only while the player's Active
 * value is zero and they are in Hall.DIMENSION.
 */
package com.aldazo.threecurses;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public final class ButcherHouse {
    public static final int VERSION = 3;
    public static final int NOTES_VERSION = 4;
    /**
     * Base heights of the four levels, six apart. Each level gets a floor layer at y-1 and walls
     * from y to y+4, so the next level's floor sits at y+5. The value -6 selects the cellar's own
     * trim and floor blocks.
     */
    public static final int[] FLOORS = {-6, 0, 6, 12};

    /** Position of one of the three chests: 0 in the cellar, 1 on the ground floor, any other on the upper floor. */
    public static BlockPos chest(BlockPos origin, int index) {
        return switch (index) {
            case 0 -> origin.m_7918_(-14, -6, -18);
            case 1 -> origin.m_7918_(-14, 0, -6);
            default -> origin.m_7918_(12, 6, -18);
        };
    }

    /**
     * Compares pos with chest 0, 1 and 2 in turn and returns the first match, or -1 when it is
     * none of them. Indices 3 and up would only repeat chest 2's position, since chest maps every
     * other index there.
     */
    public static int chestIndex(BlockPos origin, BlockPos pos) {
        for (int i = 0; i < 3; i++) if (chest(origin, i).equals(pos)) return i;
        return -1;
    }

    public static BlockPos cache(BlockPos origin) { return chest(origin, 0); }
    /**
     * Matches the corridor door at x -4, z -17 on the y 12 level, the one door buildRooms makes
     * iron.
     */
    public static BlockPos vaultDoor(BlockPos origin) { return origin.m_7918_(-4, 12, -17); }
    /**
     * refreshNotes places the lectern here, and interact only gives the parchment for clicks on
     * this exact position.
     */
    public static BlockPos entranceNotes(BlockPos origin) { return origin.m_7918_(3, 0, 17); }

    /** Removes the old lectern, re-aims and waxes the signs, and places the entrance lectern with a fresh parchment. */
    public static void refreshNotes(ServerLevel level, BlockPos o) {
        // A lectern at the old spot, three blocks further along z, is removed only if that block
        // is present. The removal runs inside StructureRecovery.withoutDrops.
        BlockPos oldLectern = o.m_7918_(3, 0, 20);
        if (level.m_8055_(oldLectern).m_60713_(Blocks.f_50624_)) {
            StructureRecovery.withoutDrops(() -> {
                level.m_46747_(oldLectern);
                level.m_7731_(oldLectern, Blocks.f_50016_.m_49966_(), 18);
            });
        }
        // Holds exactly the twelve positions that buildRooms writes signs to. A sign added there
        // needs an entry here to be rotated and rewritten.
        int[][] each = {{-2,0,18},{2,0,18},{2,0,21},{13,0,-12},{-11,-6,-16},{13,0,12},
                {-11,6,-16},{-13,6,-1},{-1,12,-16},{2,-6,15},{2,6,15},{2,12,15}};
        for (int[] at : each) {
            BlockPos pos = o.m_7918_(at[0], at[1], at[2]);
            BlockState state = level.m_8055_(pos);
            if (state.m_60734_() instanceof StandingSignBlock) {
                // Signs at x 13, z 15 or z 21 get rotation 8 and the rest get 0. Standing signs
                // have sixteen rotation steps, so those signs face the opposite way. For example,
                // (2,0,21) gets 8 and (-2,0,18) gets 0.
                int rotation = at[0] == 13 || at[2] == 15 || at[2] == 21 ? 8 : 0;
                level.m_7731_(pos, state.m_61124_(StandingSignBlock.f_56987_, rotation), 18);
            }
            if (level.m_7702_(pos) instanceof SignBlockEntity sign) {
                // Takes the sign's current text and stores that same object under both true and
                // false. It then calls m_277031_(true) and marks the entity changed. Last, it
                // notifies the level with identical old and new states.
                SignText text = sign.m_277142_().m_277132_(true);
                sign.m_276956_(text, true);
                sign.m_276956_(text, false);
                sign.m_277031_(true);
                sign.m_6596_();
                level.m_7260_(pos, level.m_8055_(pos), level.m_8055_(pos), 3);
            }
        }

        BlockPos entranceLectern = entranceNotes(o);
        // Placed unconditionally over whatever is there, so every refresh resets the entrance
        // notes.
        level.m_7731_(entranceLectern, Blocks.f_50624_.m_49966_()
                .m_61124_(LecternBlock.f_54465_, Direction.NORTH)
                .m_61124_(LecternBlock.f_54467_, true), 18);
        // Only a lectern entity at that position gets the new parchment, which ParchmentItem.write
        // fills and which is then renamed.
        if (level.m_7702_(entranceLectern) instanceof LecternBlockEntity lectern) {
            net.minecraft.world.item.ItemStack book =
                    new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42615_);
            ParchmentItem.write(book);
            book.m_41714_(Component.m_237113_("Bloodstained Parchment"));
            lectern.m_59536_(book);
            lectern.m_6596_();
            level.m_7260_(entranceLectern, level.m_8055_(entranceLectern), level.m_8055_(entranceLectern), 3);
        }
    }

    private static void put(ServerLevel level, BlockPos o, int x, int y, int z, net.minecraft.world.level.block.Block type) {
        level.m_7731_(o.m_7918_(x, y, z), type.m_49966_(), 18);
    }

    /**
     * All six bounds are inclusive, so equal corners fill one block. A lower bound above its upper
     * bound places nothing.
     */
    private static void box(ServerLevel level, BlockPos o, int x1, int y1, int z1, int x2, int y2, int z2, net.minecraft.world.level.block.Block type) {
        for (int x = x1; x <= x2; x++) for (int y = y1; y <= y2; y++) for (int z = z1; z <= z2; z++) put(level, o, x, y, z, type);
    }

    /**
     * Writes the lower half at pos and the upper half one block above it, both with the same
     * facing. iron picks which of the two door blocks is used.
     */
    private static void door(ServerLevel level, BlockPos pos, Direction facing, boolean iron) {
        net.minecraft.world.level.block.Block block = iron ? Blocks.f_50166_ : Blocks.f_50488_;
        BlockState lower = block.m_49966_().m_61124_(DoorBlock.f_52726_, facing)
                .m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.LOWER);
        level.m_7731_(pos, lower, 18);
        level.m_7731_(pos.m_7494_(), lower.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER), 18);
    }

    public static void closeVault(ServerLevel level, BlockPos o) {
        door(level, vaultDoor(o), Direction.WEST, true);
    }

    /** Rebuilds the complete four-floor house without item drops. */
    public static void build(ServerLevel level, BlockPos o) {
        StructureRecovery.withoutDrops(() -> buildRooms(level, o));
    }

    private static void buildRooms(ServerLevel level, BlockPos o) {
        // Clears two blocks past the walls on x and z, and from below the cellar floor (-7) to the
        // stack top (24), so a rebuild starts from air.
        box(level, o, -22, -7, -26, 22, 24, 26, Blocks.f_50016_);

        for (int y : FLOORS) {
            var trim = y == -6 ? Blocks.f_152589_ : Blocks.f_50745_;
            var floor = y == -6 ? Blocks.f_50224_ : Blocks.f_50741_;
            box(level, o, -20, y - 1, -24, 20, y - 1, 24, floor);
            // Wall rings run five blocks high, from y to y+4.
            for (int h = y; h <= y + 4; h++) {
                box(level, o, -20, h, -24, 20, h, -24, trim);
                box(level, o, -20, h, 24, 20, h, 24, trim);
                box(level, o, -20, h, -23, -20, h, 23, trim);
                box(level, o, 20, h, -23, 20, h, 23, trim);
                for (int sx : new int[]{-1, 1}) {
                    // Corridor walls on either side of the central hall, and cross walls through each wing.
                    box(level, o, 4 * sx, h, -23, 4 * sx, h, 16, trim);
                    // The west wing's cross walls span x -19 to -5 and the east wing's span 5 to
                    // 19, each at z -11, 1 and 13.
                    for (int z : new int[]{-11, 1, 13}) box(level, o, sx < 0 ? -19 : 5, h, z, sx < 0 ? -5 : 19, h, z, trim);
                }
            }
            // Four doors in each corridor wall; the west one at z -17 on the top floor is the iron vault door.
            for (int sx : new int[]{-1, 1}) {
                // The iron flag is true only at (-4, 12, -17), which is vaultDoor.
                for (int z : new int[]{-17, -5, 7, 15}) {
                    door(level, o.m_7918_(4 * sx, y, z), sx > 0 ? Direction.EAST : Direction.WEST,
                            y == 12 && sx < 0 && z == -17);
                }
                // Doors through the cross walls of each wing.
                for (int z : new int[]{-11, 1, 13}) {
                    // The top-floor west room between the north wall and the z -11 cross wall gets
                    // no cross-wall door, so the iron door is the only door built into it.
                    if (y == 12 && sx < 0 && z == -11) continue;
                    door(level, o.m_7918_(12 * sx, y, z), Direction.NORTH, false);
                }
            }
            furnish(level, o, y);
            for (int z : new int[]{-20, -8, 4, 15}) {
                // Each of the four hall positions along x 0 gets one block at ceiling height with
                // a lantern directly below it.
                put(level, o, 0, y + 4, z, Blocks.f_50184_);
                level.m_7731_(o.m_7918_(0, y + 3, z), Blocks.f_50682_.m_49966_().m_61124_(LanternBlock.f_153459_, true), 18);
            }
            // Candle clusters in the side wings.
            for (int x : new int[]{-18, 18}) {
                for (int z : new int[]{-21, 10}) {
                    level.m_7731_(o.m_7918_(x, y, z), Blocks.f_152524_.m_49966_()
                            .m_61124_(CandleBlock.f_152791_, true)
                            .m_61124_(CandleBlock.f_152790_, 2), 18);
                }
            }
        }

        // Ceiling over the top floor.
        box(level, o, -20, 17, -24, 20, 17, 24, Blocks.f_50745_);
        // Posts at the two side walls, five along each, run from the cellar floor to the ceiling
        // layer at 17.
        for (int x : new int[]{-20, 20}) for (int z : new int[]{-24, -12, 0, 12, 24}) {
            box(level, o, x, -6, z, x, 17, z, Blocks.f_50009_);
        }
        // Two stacked blocks in each side wall at four z positions, on every level except the
        // cellar.
        for (int y : new int[]{0, 6, 12}) for (int x : new int[]{-20, 20}) for (int z : new int[]{-18, -6, 6, 18}) {
            put(level, o, x, y + 1, z, Blocks.f_50183_);
            put(level, o, x, y + 2, z, Blocks.f_50207_);
        }

        // East stairs from the ground floor up to the upper floor.
        ascending(level, o, 16, 18, -1, 11, 10);
        // West stairs from the upper floor up to the attic.
        ascending(level, o, -18, -16, 5, -2, 16);
        // East stairs down to the cellar.
        for (int i = 0; i <= 6; i++) for (int x = 16; x <= 18; x++) {
            // The steps drop one block down and one block along z each row. Air is cleared above
            // each step up to y 3. For example, i 0 places a step at y -1, z -13, and i 6 places
            // one at y -7, z -19, which is the cellar floor layer.
            int y = -1 - i;
            int z = -13 - i;
            for (int h = y + 1; h <= 3; h++) put(level, o, x, h, z, Blocks.f_50016_);
            put(level, o, x, y, z, Blocks.f_50222_);
        }

        // Pitched roof, highest over the centre line.
        for (int x = -21; x <= 21; x++) for (int z = -25; z <= 25; z++) {
            // Height depends only on |x|, capped at 20, using integer division by 5. x 0 gives 22,
            // x 7 gives 18+13/5 = 20, and x 20 or 21 gives 18.
            int y = 18 + (20 - Math.min(20, Math.abs(x))) / 5;
            put(level, o, x, y, z, Blocks.f_152559_);
        }
        // Stack rising through the roof, with a cap on top.
        box(level, o, 13, 17, -20, 15, 24, -18, Blocks.f_50076_);
        // The cap replaces the centre block of the stack's top layer.
        put(level, o, 14, 24, -19, Blocks.f_50683_);
        box(level, o, -18, 12, -22, -18, 14, -14, Blocks.f_50078_);
        box(level, o, -17, 12, -22, -10, 12, -22, Blocks.f_50734_);

        for (int i = 0; i < 3; i++) {
            // Placed after the walls and furniture, so these blocks are not overwritten by earlier
            // steps.
            level.m_7731_(chest(o, i), Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, Direction.SOUTH), 18);
        }
        closeVault(level, o);
        level.m_7731_(Challenges.exitPos(o), ThreeCurses.EXIT.get().m_49966_(), 18);

        // Trim above and below the entrance, then the guidance signs.
        for (int x = -2; x <= 2; x++) {
            put(level, o, x, 0, 23, Blocks.f_50723_);
            put(level, o, x, 4, 23, Blocks.f_50723_);
        }
        sign(level, o, -2, 0, 18, "THE BUTCHER'S", "HOUSE", "Three chests wait.", "Only one holds blood.");
        sign(level, o, 2, 0, 18, "BRIEF SANCTUARY", "The exit is behind.",
                "Invitation: retreat", "Sneak to hide.");
        sign(level, o, 2, 0, 21, "SEALED EXIT", "Bring the Blood Gem", "to this glowing seal.", "Do not feed him.");

        sign(level, o, 13, 0, -12, "CELLAR STAIRS", "Down the east wing.",
                "A chest waits below.", "Wood betrays a touch.");
        sign(level, o, -11, -6, -16, "THE CELLAR", "One of three chests",
                "No promise of blood", "Open at your peril.");

        sign(level, o, 13, 0, 12, "THE UPPER FLOOR", "The east stairs rise",
                "beyond the dining room.", "Watch the doorways.");
        sign(level, o, -11, 6, -16, "THE UPPER FLOOR", "A chest waits here",
                "Search the rooms", "Every sound matters.");

        sign(level, o, -13, 6, -1, "SERVANTS' STAIRS", "Up to the rafters.",
                "Do not trust the light.", "The house is listening.");
        sign(level, o, -1, 12, -16, "THE EMPTY ATTIC", "Only dust remains", "The three chests lie", "on the floors below.");

        // Return signs on the other floors.
        for (int y : new int[]{-6, 6, 12}) {
            sign(level, o, 2, y, 15, "BACK TO THE EXIT", "Return to ground floor.",
                    "Follow the central hall", "toward the south alcove.");
        }

        // Must follow the sign calls, because it only rotates and rewrites signs that already
        // exist. The three apply passes then run last, each with index 0.
        refreshNotes(level, o);
        InstanceDoors.apply(level, o, 0);
        HorrorDecor.apply(level, o, 0);
        InstanceEntrance.apply(level, o, 0);
    }

    /**
     * Each of seven rows climbs one block and moves one block toward lower z, across x1 to x2.
     * Space above each step is cleared up to headY. For example, the east stairs (y -1, z 11,
     * headY 10) run from a step at y -1, z 11 to one at y 5, z 5. That last step is the upper
     * floor's floor layer.
     */
    private static void ascending(ServerLevel level, BlockPos o, int x1, int x2, int y, int z, int headY) {
        for (int i = 0; i <= 6; i++) for (int x = x1; x <= x2; x++) {
            int step = y + i, rowZ = z - i;
            for (int h = step + 1; h <= headY; h++) put(level, o, x, h, rowZ, Blocks.f_50016_);
            put(level, o, x, step, rowZ, Blocks.f_50745_);
        }
    }

    private static void sign(ServerLevel level, BlockPos o, int x, int y, int z, String a, String b, String c, String d) {
        ChallengeStructure.sign(level, o.m_7918_(x, y, z), a, b, c, d);
    }

    private static void furnish(ServerLevel level, BlockPos o, int y) {
        for (int side : new int[]{-1, 1}) for (int z : new int[]{-20, -8, 4, 16}) {
            // The block is chosen by level: one for the cellar, one for y 6, and a third for the
            // ground and top floors. The same holds for the next line, with the top floor as its
            // special case.
            put(level, o, 18 * side, y, z, y == -6 ? Blocks.f_50256_ : y == 6 ? Blocks.f_50078_ : Blocks.f_50618_);
            put(level, o, 17 * side, y, z, y == -6 ? Blocks.f_50619_ : y == 12 ? Blocks.f_50373_ : Blocks.f_50091_);
            put(level, o, 19 * side, y + 3, z, Blocks.f_50033_);
            put(level, o, 18 * side, y + 3, z + 1, Blocks.f_50184_);
            put(level, o, 19 * side, y, z + 2, Blocks.f_50310_);
            if (y == 0) {
                // Dining tables with stair chairs.
                for (int x = side < 0 ? -14 : 9; x <= (side < 0 ? -9 : 14); x++) {
                    put(level, o, x, y, z + 1, Blocks.f_50483_);
                    put(level, o, x, y + 1, z + 1, Blocks.f_50172_);
                }
                level.m_7731_(o.m_7918_(11 * side, y, z + 2), Blocks.f_50373_.m_49966_()
                        .m_61124_(StairBlock.f_56841_, Direction.NORTH), 18);
                level.m_7731_(o.m_7918_(13 * side, y, z + 2), Blocks.f_50373_.m_49966_()
                        .m_61124_(StairBlock.f_56841_, Direction.NORTH), 18);
                put(level, o, 15 * side, y, z + 1, Blocks.f_50373_);
            }
            if (y == 6) {
                // Beds with a stair seat beside each.
                BlockPos foot = o.m_7918_(9 * side, y, z);
                BlockState bed = Blocks.f_50028_.m_49966_().m_61124_(BedBlock.f_54117_, Direction.SOUTH);
                level.m_7731_(foot, bed.m_61124_(BedBlock.f_49440_, BedPart.FOOT), 18);
                // The head half goes in the position next to the foot, with the same facing.
                level.m_7731_(foot.m_122019_(), bed.m_61124_(BedBlock.f_49440_, BedPart.HEAD), 18);
                put(level, o, 10 * side, y, z, Blocks.f_50373_);
            }
        }
        // Extra ground-floor fittings on the east side, along x 18 from z -8 to -3.
        if (y == 0) {
            put(level, o, 18, 0, -8, Blocks.f_50619_);
            put(level, o, 18, 0, -7, Blocks.f_50094_);
            put(level, o, 18, 0, -6, Blocks.f_50256_);
            for (int z = -5; z <= -3; z++) { put(level, o, 18, 0, z, Blocks.f_50745_); put(level, o, 18, 3, z, Blocks.f_50184_); }
            put(level, o, 18, 1, -4, Blocks.f_50247_);
        }
        if (y == 6) for (int x = -19; x <= -16; x++) for (int h = 0; h < 3; h++) put(level, o, x, y + h, -22, Blocks.f_50078_);
        // Three blocks along x 1 in the central hall, on every level.
        for (int z : new int[]{-15, -3, 9}) put(level, o, 1, y, z, Blocks.f_50350_);
    }

    public static boolean interact(ServerPlayer player, BlockPos pos) {
        AdventureData data = AdventureData.get(player.m_284548_());
        CompoundTag d = data.player(player.m_20148_());
        // Both conditions must hold for anything to be handled. Otherwise the method returns false
        // and the click is left alone.
        if (d.m_128451_("Active") == 0 && player.m_9236_().m_46472_().equals(Hall.DIMENSION)) {
            BlockPos o = Challenges.origin(data, player.m_20148_(), 0);
            // Only the exact entranceNotes position counts, and only within the distance check
            // against 36.
            if (pos.equals(entranceNotes(o)) && player.m_20238_(net.minecraft.world.phys.Vec3.m_82512_(pos)) <= 36) {
                // The message depends on whether ParchmentItem.ensure reports the parchment in the
                // inventory. The click counts as handled either way.
                Challenges.tell(player, ParchmentItem.ensure(player)
                        ? "Your Bloodstained Parchment is in your inventory. Hold it and right-click to read all instructions."
                        : "Free one inventory slot, then use the entrance notes again.");
                return true;
            }
            // Any other position goes to HouseChestMenu.open, and its answer is returned.
            return HouseChestMenu.open(player, pos);
        }
        return false;
    }
}
