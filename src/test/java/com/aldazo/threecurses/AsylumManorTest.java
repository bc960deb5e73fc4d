/*
 * Checks the asylum and manor curses end to end, and the asylum puzzle and witch ritual rules
 * under them, by driving a TestWorld through its act player actions and host ticks. Each test
 * opens a world with started, which walks the player to one curse's seal and clicks it, and closes
 * the world through try-with-resources. Results are read three ways: text from w.output(), block
 * states in the player's level, and keys in the CompoundTag from w.data(). The tests also write to
 * that tag to skip steps, force a combination or version, or replace the run id.
 */
package com.aldazo.threecurses;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J10 (asylum) and J11 (manor) of the first player (arena 1), plus the puzzle and ritual rules. */
class AsylumManorTest {
    /**
     * JUnit gives each test its own temporary folder, so every world starts fresh.
     */
    @TempDir Path dir;
    /**
     * MANOR feeds WitchRitual.altar below, and AtmosphereTest builds the same points as z = 192 *
     * c.
     */
    static final BlockPos ASYLUM = new BlockPos(192, 65, 192), MANOR = new BlockPos(192, 65, 384);

    /** A fresh world whose player has entered the Hall and clicked the seal of curse c. */
    static TestWorld started(Path dir, int c) {
        TestWorld w = new TestWorld(dir);
        // Thirty ticks leave time for the move into the Hall, the same wait inHall in
        // ClientJobsTest uses before checking the dimension.
        w.host.tick(30);
        w.act.goTo(0, 65, -5);
        // Seals stand seven blocks apart on x: curse 0 at -7, curse 1 at 0 and curse 2 at 7.
        w.act.click(c * 7 - 7, 65, -11);
        return w;
    }

    /** Selects the hotbar slot holding the item (moving it there from the main inventory if needed). */
    static void hold(ServerPlayer p, Item item) {
        var inv = p.m_150109_();
        // Scans every slot and stops at the first stack of the item; later stacks are ignored.
        for (int i = 0; i < inv.m_6643_(); i++) if (inv.m_8020_(i).m_150930_(item)) {
            // Slots 0 to 8 are the hotbar, so a stack found deeper is swapped with slot 8, and
            // slot 8 is then selected.
            if (i > 8) { var s = inv.m_8020_(i); inv.m_6836_(i, inv.m_8020_(8)); inv.m_6836_(8, s); i = 8; }
            inv.f_35977_ = i; return;
        }
        // Reached only when no slot holds the item, so calling hold also asserts that the player
        // has it.
        fail("no " + item);
    }

    @Test
    void j10OracleDialsSoulChestEscapeAndOffering() {
        try (TestWorld w = started(dir, 1)) {
            ServerPlayer p = w.player();
            w.act.goTo(204, 60, 179);
            // Reads and drops the output gathered so far, before the oracle is clicked.
            w.output();
            w.act.click(204, 60, 176);
            String out = w.output();
            assertTrue(out.contains("[menu] Morgue Oracle | Three Reels"), out);
            assertTrue(out.contains("The reels are spinning."), out);
            // Forty ticks let the reels finish; after them the output is expected to show the
            // combination.
            w.host.tick(40);
            int[] order = AsylumPuzzle.order(w.data());
            out = w.output();
            assertTrue(out.contains("Dial combination: " + AsylumPuzzle.combination(w.data()) + ". Upstairs"), out);
            // The item in slot 13 of the open menu bears the name of the second symbol in the
            // order once its first three characters are cut off.
            assertEquals(AsylumPuzzle.NAMES[order[1]], p.f_36096_.m_38853_(13).m_7993_().m_41786_().getString().substring(3));
            w.act.close();
            w.act.goTo(180, 71, 175);
            w.act.click(183, 71, 172);
            assertTrue(w.output().contains("The Soul Chest is locked."));
            // Dial i sits at x 176 + 2i, and each click moves it one symbol on, so order[i] clicks
            // reach that symbol. Symbol 0 takes the full round of three clicks instead. For
            // example, order {2, 0, 1} means 2, 3 and 1 clicks.
            for (int i = 0; i < 3; i++) for (int turn = 0; turn < (order[i] == 0 ? 3 : order[i]); turn++) w.act.click(176 + 2 * i, 71, 172);
            out = w.output();
            assertTrue(out.contains("Dial 1: " + AsylumPuzzle.NAMES[order[0]] + "."), out);
            assertTrue(out.contains("The combination is correct. The Soul Chest beside the dials is unlocked."), out);
            // The first dial's block now matches AsylumPuzzle.block for its symbol.
            assertTrue(p.m_284548_().m_8055_(new BlockPos(176, 71, 172)).m_60713_(AsylumPuzzle.block(order[0])));
            w.act.click(183, 71, 172);
            w.act.slot(13);
            assertTrue(w.output().contains("You have recovered the Soul Gem! Reach the exit."));
            w.act.goTo(192, 65, 212);
            w.act.click(192, 65, 214);
            assertTrue(w.output().contains("The curse has been broken."));
            // hold fails the test here if the Soul Gem was never handed over.
            hold(p, ThreeCurses.SOUL.get());
            w.act.goTo(0, 65, 2);
            w.act.click(0, 65, 0);
            assertTrue(w.output().contains("Soul Gem offered. 1/3 curses lifted."));
            // Offered keeps one bit per curse, 1 << c, so the Soul Gem of curse 1 leaves 2.
            assertEquals(2, w.data().m_128451_("Offered"));
        }
    }

    @Test
    void j11ReliquariesPedestalsWrathShadowChestEscapeAndCrown() {
        try (TestWorld w = started(dir, 2)) {
            ServerPlayer p = w.player();
            int[][] sources = { { 207, 65, 365 }, { 177, 71, 365 }, { 207, 60, 399 } };
            // The player stands two blocks toward x 192 and two blocks further along z before
            // clicking. For example, the source at 207,65,365 is clicked from 205,65,367.
            for (int[] s : sources) { w.act.goTo(s[0] + (s[0] > 192 ? -2 : 2), s[1], s[2] + 2); w.act.click(s[0], s[1], s[2]); }
            String out = w.output();
            assertTrue(out.contains("You have recovered the Blood Vial.") && out.contains("Deathcap Mushroom"), out);
            w.act.goTo(192, 60, 374);
            int[][] pedestals = { { 188, 60, 375 }, { 192, 60, 371 }, { 196, 60, 375 } };
            // Pedestal i, at x 188, 192 or 196, takes WitchRitual.ingredient(i), and hold selects
            // that ingredient before each click.
            for (int i = 0; i < 3; i++) { hold(p, WitchRitual.ingredient(i)); w.act.click(pedestals[i][0], 60, pedestals[i][2]); }
            out = w.output();
            assertTrue(out.contains("Cursed Eye offered. 2/3 offerings placed.") && out.contains("The ritual is ready. Prepare yourself."), out);
            w.act.click(192, 60, 377);
            assertTrue(w.output().contains("[bossbar] Survive the Witch's Wrath – 45s"));
            assertEquals(1, WitchRitual.witchCount(p));
            // Stay inside the manor, away from the witch, until the wrath ends.
            for (int t = 0; t < 900; t += 50) { w.act.goTo(t % 100 == 0 ? 205 : 180, 60, t % 100 == 0 ? 395 : 370); w.host.tick(50); }
            assertTrue(p.m_6084_());
            out = w.output();
            assertTrue(out.contains("The ritual is complete. The Shadow Gem awaits.") && out.contains("[bossbar] removed"), out);
            assertEquals(0, WitchRitual.witchCount(p));
            // A spot in the barrier row at z 366 is air after completion; ritualPhasesAndTimer
            // checks the block next to it.
            assertTrue(p.m_284548_().m_8055_(new BlockPos(192, 61, 366)).m_60795_());
            w.act.goTo(192, 60, 364);
            w.act.click(192, 60, 362);
            w.act.slot(13);
            assertTrue(w.output().contains("You have recovered the Shadow Gem!"));
            w.act.goTo(192, 65, 404);
            w.act.click(192, 65, 406);
            assertTrue(w.output().contains("The curse has been broken."));
            // The other two curses were offered before: this is the third offering.
            w.data().m_128405_("Completed", 7); w.data().m_128405_("Offered", 3);
            hold(p, ThreeCurses.SHADOW.get());
            w.act.goTo(3, 65, 2);
            w.act.click(3, 65, 0);
            out = w.output();
            assertTrue(out.contains("Shadow Gem offered. 3/3 curses lifted."), out);
            assertTrue(out.contains("All three curses have been broken."), out);
            // As in hold above, this fails the test unless the crown was given after the third
            // offering.
            hold(p, ThreeCurses.CROWN.get());
        }
    }

    @Test
    void combinationOrdersAndDialRules() {
        CompoundTag n = new CompoundTag();
        // An empty tag reads as combination 0.
        assertEquals("Sun > Moon > Star", AsylumPuzzle.combination(n));
        n.m_128405_("AsylumCombination", -1);
        assertEquals("Star > Moon > Sun", AsylumPuzzle.combination(n));
        n.m_128405_("AsylumCombination", 8);
        // Both -1 and 8 lie outside the 0 to 5 that begin draws from, yet both still yield an
        // order.
        assertArrayEquals(new int[] { 1, 0, 2 }, AsylumPuzzle.order(n));
        try (TestWorld w = started(dir, 1)) {
            ServerPlayer p = w.player();
            CompoundTag d = w.data();
            // A new attempt always draws another combination, and resets dials and progress.
            for (int i = 0; i < 30; i++) {
                int before = d.m_128451_("AsylumCombination");
                AsylumPuzzle.begin(p);
                assertNotEquals(before, d.m_128451_("AsylumCombination"));
                assertTrue(d.m_128451_("AsylumCombination") >= 0 && d.m_128451_("AsylumCombination") < 6);
            }
            w.act.goTo(178, 71, 175);
            w.output();
            w.act.click(176, 71, 172);
            // With the clue unread, a dial click only points to the oracle and leaves the dial at
            // 0.
            assertTrue(w.output().contains("Read the Morgue Oracle in the basement"));
            assertEquals(0, d.m_128451_("AsylumDial0"));
            d.m_128379_("AsylumClueRead", true);
            d.m_128405_("AsylumCombination", 0); // Sun > Moon > Star
            String[] seen = new String[3];
            // Three clicks carry dial 1 from Sun through Moon and Star and back to Sun, so it ends
            // where it began.
            for (int i = 0; i < 3; i++) { w.act.click(176, 71, 172); seen[i] = w.output(); }
            assertTrue(seen[0].contains("Dial 1: Moon.") && seen[1].contains("Dial 1: Star.") && seen[2].contains("Dial 1: Sun."));
            // Matches count in any position: dial 1 at Sun and dial 3 at Moon is one match.
            w.act.click(180, 71, 172);
            assertEquals(1, d.m_128451_("AsylumStep"));
            // Dial 2 goes to Moon and dial 3 on to Star, giving Sun, Moon, Star, the answer for
            // combination 0.
            w.act.click(178, 71, 172);
            w.act.click(180, 71, 172);
            assertTrue(d.m_128471_("AsylumUnlocked"));
            // Once unlocked, the middle dial's block shows ACTIVE.
            assertTrue(p.m_284548_().m_8055_(new BlockPos(178, 71, 172)).m_61143_(AsylumPuzzleBlock.ACTIVE));
            w.act.click(176, 71, 172);
            assertTrue(w.output().contains("The dials are aligned."));
            // An upgrade keeps the solved combination and sets the dials to the answer.
            d.m_128405_("AsylumCombination", 3);
            AsylumPuzzle.upgrade(p);
            // AsylumStep counted 1 after one match above, so 3 here means all three dials match.
            assertEquals(3, d.m_128451_("AsylumStep"));
            assertEquals(AsylumPuzzle.order(d)[0], d.m_128451_("AsylumDial0"));
            // With combination 3, the first dial's block becomes the Moon seal.
            assertTrue(p.m_284548_().m_8055_(new BlockPos(176, 71, 172)).m_60713_(ThreeCurses.MOON_SEAL.get()));
            // Another block at a dial spot, a far player or a stale version never owns a dial.
            assertFalse(AsylumPuzzle.owns(p, new BlockPos(176, 71, 172), false, 1));
            // At z 185 the player is 13 blocks from the dial row at z 172; at z 175, where
            // ownership holds, the gap is 3 blocks.
            w.act.goTo(178, 71, 185);
            assertFalse(AsylumPuzzle.owns(p, new BlockPos(176, 71, 172), false, 0));
            w.act.goTo(178, 71, 175);
            assertTrue(AsylumPuzzle.owns(p, new BlockPos(176, 71, 172), false, 0));
            d.m_128405_("AsylumPuzzleVersion", 1);
            assertFalse(AsylumPuzzle.owns(p, new BlockPos(176, 71, 172), false, 0));
        }
    }

    @Test
    void ritualPhasesAndTimer() {
        try (TestWorld w = started(dir, 2)) {
            ServerPlayer p = w.player();
            CompoundTag d = w.data();
            w.act.goTo(192, 60, 374);
            w.output();
            // The pedestal wants an ingredient from this attempt; the altar wants three offerings.
            w.act.click(188, 60, 375);
            w.act.click(192, 60, 377);
            String out = w.output();
            assertTrue(out.contains("This pedestal requires the Blood Vial from this manor."), out);
            assertTrue(out.contains("Three cursed offerings are required"), out);
            assertFalse(WitchRitual.hunting(p));
            // Setting all three bits (7) in both keys skips gathering and placing, so the altar
            // can start the wrath.
            d.m_128405_("RitualCollected", 7); d.m_128405_("RitualOfferings", 7);
            w.act.click(192, 60, 377);
            assertEquals(1, d.m_128451_("RitualPhase"));
            assertTrue(WitchRitual.hunting(p));
            assertTrue(p.m_284548_().m_8055_(WitchRitual.altar(MANOR)).m_61143_(WitchRitualBlock.ACTIVE));
            w.act.click(192, 60, 377);
            assertTrue(w.output().contains("The Witch's Wrath has already begun."));
            // Outside the manor box the timer pauses.
            w.act.goTo(192, 65, 410);
            int left = d.m_128451_("RitualRemaining");
            w.host.tick(40);
            assertEquals(left, d.m_128451_("RitualRemaining"));
            // Inside it counts down; the bar shows whole seconds rounded up.
            d.m_128405_("RitualRemaining", 42);
            w.act.goTo(205, 60, 395);
            w.host.tick(2);
            assertTrue(w.output().contains("[bossbar] Survive the Witch's Wrath – 2s"));
            w.host.tick(40);
            assertEquals(2, d.m_128451_("RitualPhase"));
            assertFalse(WitchRitual.hunting(p));
            // Once phase 2 is reached, the barrier block at 191,60,366 is air.
            assertTrue(p.m_284548_().m_8055_(new BlockPos(191, 60, 366)).m_60795_());
            // A new run id without a fresh begin makes the ritual blocks refuse.
            d.m_128362_("RunId", java.util.UUID.randomUUID());
            assertFalse(WitchRitual.valid(p, WitchRitual.altar(MANOR)));
            // Cancel resets the ritual and closes the barrier again.
            WitchRitual.cancel(p);
            assertEquals(0, d.m_128451_("RitualPhase"));
            // Cancel refills the timer to the full DURATION.
            assertEquals(WitchRitual.DURATION, d.m_128451_("RitualRemaining"));
            assertTrue(p.m_284548_().m_8055_(new BlockPos(191, 60, 366)).m_60713_(ThreeCurses.SHADOW_BARRIER.get()));
            assertFalse(p.m_284548_().m_8055_(new BlockPos(191, 60, 366)).m_60713_(Blocks.f_50016_));
        }
    }
}
