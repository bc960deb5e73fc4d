/*
 * Runs the asylum dial puzzle and keeps all of its state in the player's AdventureData tag: a
 * combination index into the six orderings, three dial values, a match count, and the clue-read
 * and unlocked flags. begin draws a new combination and resets everything, upgrade re-stamps older
 * data, owns gates every interaction, and rotate turns one dial and recounts matches. Each change
 * ends with syncDials, which rewrites the three seal blocks to show the stored values, and with
 * marking the data dirty so it is saved.
 */
package com.aldazo.threecurses;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Block;

/** Oracle reels define the order in which their matching dials must be re-aligned upstairs. */
public final class AsylumPuzzle {
    public static final int VERSION = 2;
    /**
     * Every ordering of the three symbols; a stored combination is an index into this table.
     */
    static final int[][] ORDERS = {{0,1,2},{0,2,1},{1,0,2},{1,2,0},{2,0,1},{2,1,0}};
    static final String[] NAMES = {"Sun", "Moon", "Star"};
    /**
     * Slots 0 to 2 sit two blocks apart on the top floor, at x offsets -16, -14 and -12.
     */
    public static BlockPos symbol(BlockPos o, int slot) { return o.m_7918_(-16 + slot * 2, 6, -20); }
    public static BlockPos machine(BlockPos o) { return o.m_7918_(12, -5, -16); }
    static Block block(int symbol) { return symbol == 0 ? ThreeCurses.SUN_SEAL.get()
            : symbol == 1 ? ThreeCurses.MOON_SEAL.get() : ThreeCurses.STAR_SEAL.get(); }
    /**
     * floorMod keeps any stored integer, even a negative one, within 0 to 5.
     */
    static int[] order(CompoundTag n) { return ORDERS[Math.floorMod(n.m_128451_("AsylumCombination"), ORDERS.length)]; }
    static String combination(CompoundTag n) { int[] order = order(n);
        return NAMES[order[0]] + " > " + NAMES[order[1]] + " > " + NAMES[order[2]]; }
    static void begin(net.minecraft.server.level.ServerPlayer p) { AdventureData d = AdventureData.get(p.m_284548_());
        // When a combination already exists only five values are drawn, and the bump below skips
        // the old index, so the new one always differs; with old 2, a draw of 2 becomes 3 and a
        // draw of 1 stays 1.
        CompoundTag n = d.player(p.m_20148_()); int next = p.m_217043_().m_188503_(n.m_128441_("AsylumCombination") ? 5 : 6);
        if (n.m_128441_("AsylumCombination") && next >= n.m_128451_("AsylumCombination")) next++;
        n.m_128405_("AsylumCombination", next); n.m_128405_("AsylumStep", 0);
        n.m_128379_("AsylumClueRead", false); n.m_128379_("AsylumUnlocked", false);
        n.m_128405_("AsylumPuzzleVersion", VERSION);
        for (int i = 0; i < 3; i++) n.m_128405_("AsylumDial" + i, 0); syncDials(p); d.m_77762_(); }
    static void upgrade(net.minecraft.server.level.ServerPlayer p) { AdventureData d = AdventureData.get(p.m_284548_());
        // A tag with no combination has never begun, so it gets a full start instead.
        CompoundTag n = d.player(p.m_20148_()); if (!n.m_128441_("AsylumCombination")) { begin(p); return; }
        // A solved puzzle keeps its dials at the answer and its step at 3; otherwise dials and
        // step drop to 0.
        for (int i = 0; i < 3; i++) n.m_128405_("AsylumDial" + i,
                n.m_128471_("AsylumUnlocked") ? order(n)[i] : 0);
        n.m_128405_("AsylumStep", n.m_128471_("AsylumUnlocked") ? 3 : 0);
        n.m_128405_("AsylumPuzzleVersion", VERSION); syncDials(p); d.m_77762_(); }
    static boolean owns(net.minecraft.server.level.ServerPlayer p, BlockPos pos, boolean machine, int symbol) {
        // Rejects players who are dead, spectating or outside the hall dimension, then anyone
        // without an active run or with a stale puzzle version, so old data must pass through
        // upgrade first.
        if (!p.m_6084_() || p.m_5833_() || !p.m_9236_().m_46472_().equals(Hall.DIMENSION)) return false;
        AdventureData d = AdventureData.get(p.m_284548_()); CompoundTag n = d.player(p.m_20148_());
        if (n.m_128451_("Active") != 1 || !n.m_128403_("RunId")
                || n.m_128451_("AsylumPuzzleVersion") != VERSION) return false;
        BlockPos o = Challenges.origin(d, p.m_20148_(), 1);
        // The position must be the expected machine or dial, within 6 blocks (36 is the squared
        // distance), and still hold the expected block: for a dial, the seal for its current
        // value, which syncDials keeps in step.
        return pos.equals(machine ? machine(o) : symbol(o, symbol))
                && p.m_20238_(net.minecraft.world.phys.Vec3.m_82512_(pos)) <= 36
                && p.m_9236_().m_8055_(pos).m_60713_(machine ? ThreeCurses.ASYLUM_MACHINE.get()
                : block(Math.floorMod(n.m_128451_("AsylumDial" + symbol), 3)));
    }
    static boolean openMachine(net.minecraft.server.level.ServerPlayer p, BlockPos pos) {
        if (!owns(p, pos, true, 0)) { Challenges.tell(p, "This machine does not belong to your current challenge."); return false; }
        ButcherHearing.emit(p, net.minecraft.world.phys.Vec3.m_82512_(pos),
                ButcherHearing.Noise.INTERACTION);
        AsylumReelMenu.open(p, pos); return true; }
    static boolean rotate(net.minecraft.server.level.ServerPlayer p, BlockPos pos) {
        BlockPos origin = Challenges.origin(AdventureData.get(p.m_284548_()), p.m_20148_(),
                1); int slot = -1;
        // Position alone decides the slot; anything else leaves -1 and is refused.
        for (int i = 0; i < 3; i++) if (pos.equals(symbol(origin, i))) slot = i;
        if (slot < 0 || !owns(p, pos, false, slot)) { Challenges.tell(p, "This dial does not belong to your current challenge."); return false; }
        AdventureData d = AdventureData.get(p.m_284548_()); CompoundTag n = d.player(p.m_20148_());
        // The noise comes before the unlocked and clue checks, so refused turns still make it.
        ButcherHearing.emit(p, net.minecraft.world.phys.Vec3.m_82512_(pos),
                ButcherHearing.Noise.INTERACTION);
        if (n.m_128471_("AsylumUnlocked")) { Challenges.tell(p, "The dials are aligned. Open the Soul Chest beside them."); return false; }
        if (!n.m_128471_("AsylumClueRead")) { Challenges.tell(p, "Read the Morgue Oracle in the basement before setting the upstairs dials."); return false; }
        // Each turn cycles 0, 1, 2 and back to 0 (Sun, Moon, Star).
        int value = (n.m_128451_("AsylumDial" + slot) + 1) % 3; n.m_128405_("AsylumDial" + slot, value);
        // Step counts matching positions in any order, not a prefix. Unlocked is set only at 3,
        // and the AsylumUnlocked check above then blocks further turns.
        int matches = 0; for (int i = 0; i < 3; i++) if (n.m_128451_("AsylumDial" + i) == order(n)[i]) matches++;
        n.m_128405_("AsylumStep", matches); if (matches == 3) n.m_128379_("AsylumUnlocked", true);
        // Pitch rises with the slot: 0.8, 0.95 and 1.1.
        syncDials(p); p.m_6330_(SoundEvents.f_12088_, SoundSource.BLOCKS, .7F, .8F + slot * .15F);
        Challenges.tell(p, "Dial " + (slot + 1) + ": " + NAMES[value] + ".");
        if (matches == 3) { Challenges.tell(p, "The combination is correct. The Soul Chest beside the dials is unlocked.");
            p.m_6330_(SoundEvents.f_144243_, SoundSource.BLOCKS, .9F, 1.2F); }
        d.m_77762_(); return true; }
    private static void syncDials(net.minecraft.server.level.ServerPlayer p) {
        AdventureData d = AdventureData.get(p.m_284548_());
        CompoundTag n = d.player(p.m_20148_()); BlockPos o = Challenges.origin(d, p.m_20148_(),
                1);
        // ACTIVE follows the unlocked flag, which raises the seals' light from 1 to 8.
        for (int i = 0; i < 3; i++) p.m_284548_().m_7731_(symbol(o, i),
                block(Math.floorMod(n.m_128451_("AsylumDial" + i), 3)).m_49966_().m_61124_(
                AsylumPuzzleBlock.ACTIVE, n.m_128471_("AsylumUnlocked")), 18);
    }
}
