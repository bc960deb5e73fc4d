/*
 * Furnishes the asylum with beds and fixed block groups in 23 wards, three hospital remains, the
 * three dial seals, a chest, the Oracle machine and four signs. apply builds the whole layout
 * inside StructureRecovery.withoutDrops. refreshOracleSign can also run alone to re-place the
 * Oracle sign without rebuilding anything else.
 */
package com.aldazo.threecurses;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;

/** Furnishes the asylum wards on each floor and places the puzzle blocks, chest and signs. */
public final class AsylumWard {
    public static final int VERSION = 3;
    /**
     * The sign's place is derived from the machine's, so moving the machine moves the sign.
     */
    static BlockPos oracleSign(BlockPos o) { return AsylumPuzzle.machine(o).m_122030_(2); }
    static void refreshOracleSign(net.minecraft.server.level.ServerLevel level, BlockPos o) {
        // The block one south of the machine is cleared only if it is a sign whose first front
        // line reads MORGUE ORACLE, so any other block there stays.
        StructureRecovery.withoutDrops(() -> { BlockPos old = AsylumPuzzle.machine(o).m_122019_();
            net.minecraft.world.level.block.entity.BlockEntity blockEntity = level.m_7702_(old);
            if (blockEntity instanceof net.minecraft.world.level.block.entity.SignBlockEntity sign
                    && sign.m_277142_().m_277138_(0, false).getString().equals("MORGUE ORACLE"))
                        put(level, old, Blocks.f_50016_);
            ChallengeStructure.sign(level, oracleSign(o), "MORGUE ORACLE", "Right-click", "the machine", "Read three reels");
        });
    }
    static void apply(net.minecraft.server.level.ServerLevel level, BlockPos o) {
        StructureRecovery.withoutDrops(() -> decorate(level, o)); }
    private static void put(net.minecraft.server.level.ServerLevel level, BlockPos p, Block block) {
        level.m_7731_(p, block.m_49966_(), 18); }
    private static void decorate(net.minecraft.server.level.ServerLevel level, BlockPos o) {
        // Three floors, two mirrored sides and four z positions give 24 wards, one of which is
        // skipped below.
        for (int floor : new int[]{-5, 0, 6}) for (int side : new int[]{-1, 1}) for (int z : new int[]{-20, -7, 5, 16}) {
            // The top-floor west ward at z = -20 stays unfurnished.
            if (floor == 6 && side == -1 && z == -20) continue;
            BlockPos foot = o.m_7918_(side * 9, floor, z);
            // Both halves face south, and the head sits one block south of the foot to match.
            BlockState bed = Blocks.f_50066_.m_49966_().m_61124_(BedBlock.f_54117_, Direction.SOUTH);
            level.m_7731_(foot, bed.m_61124_(BedBlock.f_49440_, BedPart.FOOT), 18);
            level.m_7731_(foot.m_122019_(), bed.m_61124_(BedBlock.f_49440_, BedPart.HEAD), 18);
            put(level, o.m_7918_(side * 15, floor, z + 1), Blocks.f_50183_);
            put(level, o.m_7918_(side * 15, floor + 1, z + 1), Blocks.f_50183_);
            put(level, o.m_7918_(side * 15, floor + 2, z + 1), Blocks.f_50184_);
            put(level, o.m_7918_(side * 18, floor, z + 2), Blocks.f_50542_);
            put(level, o.m_7918_(side * 18, floor, z + 3), Blocks.f_50256_);
            // Three blocks across at floor + 2 plus one above and one below the middle form a
            // cross on the x = 19 wall.
            for (int dz = -1; dz <= 1; dz++) put(level, o.m_7918_(side * 19, floor + 2, z + dz), Blocks.f_50504_);
            put(level, o.m_7918_(side * 19, floor + 1, z), Blocks.f_50504_);
            put(level, o.m_7918_(side * 19, floor + 3, z), Blocks.f_50504_);
        }
        for (BlockPos p : new BlockPos[]{o.m_7918_(14, 0, 3), o.m_7918_(-14, -5, -18),
                o.m_7918_(14, -5, 13)}) put(level, p, ThreeCurses.HOSPITAL_REMAINS.get());
        // Every seal starts as block(0), the one shown for dial value 0; owns later requires the
        // seal to match the stored dial value.
        for (int slot = 0; slot < 3; slot++)
            put(level, AsylumPuzzle.symbol(o, slot), AsylumPuzzle.block(0));
        // The chest sits at the challenge's cache position for index 1, facing south.
        level.m_7731_(Challenges.cachePos(o, 1),
                Blocks.f_50087_.m_49966_().m_61124_(net.minecraft.world.level.block.ChestBlock.f_51478_,
                Direction.SOUTH), 18); put(level, AsylumPuzzle.machine(o), ThreeCurses.ASYLUM_MACHINE.get());
        refreshOracleSign(level, o);
        ChallengeStructure.sign(level, o.m_7918_(-15, 0, -5), "THE MORGUE", "Find the Oracle", "Read the sequence", "Noise wakes her");
        ChallengeStructure.sign(level, o.m_7918_(-6, 6, -20), "SOUL CHEST", "Turn three dials", "Left to right", "Read the Oracle");
        ChallengeStructure.sign(level, o.m_7918_(2, 6, 15), "BACK TO THE EXIT", "Use the east stairs", "Return downstairs",
                "Bring the Soul Gem");
    }
}
