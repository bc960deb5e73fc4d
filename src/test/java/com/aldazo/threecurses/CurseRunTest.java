/*
 * Plays through curse runs as a console player would, by clicking blocks and slots and ticking the
 * server, in a world whose config turns the automatic first entry off. The static helpers are
 * shared with CurseRulesTest: hall builds the world and enters the Hall, startHouse begins the
 * house run, guardianOf finds a player's guardian and holds scans an inventory. Each test starts
 * from hall and checks positions, data values, menu contents and output lines at each stage.
 */
package com.aldazo.threecurses;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J8, J9/J12/J13 and J16: a curse run of the first player (arena 1), driven like the console. */
class CurseRunTest {
    @TempDir Path dir;

    /** A world without the automatic first entry, its player already in the Hall. */
    static TestWorld hall(Path dir) throws IOException {
        // The config file must exist before TestWorld starts the server, or the first entry would
        // still happen automatically.
        Files.createDirectories(dir.resolve("serverconfig"));
        Files.writeString(dir.resolve("serverconfig/threecurses-server.toml"), "[adventure]\nautoStartEnabled = false\n");
        TestWorld w = new TestWorld(dir);
        w.act.command("/threecurses hall");
        return w;
    }

    /** Clicks the seal of the Butcher's House from the Hall floor. */
    static void startHouse(TestWorld w) {
        // The seal at (-7,65,-11) is only clicked from the Hall floor spot (0,65,-5).
        w.act.goTo(0, 65, -5);
        w.act.click(-7, 65, -11);
    }

    static Guardian guardianOf(ServerPlayer p) {
        // Returns the first guardian that passes the m_213877_ check and whose owner is this
        // player, or null when none is found.
        for (var e : p.m_284548_().m_8583_()) if (e instanceof Guardian g && !g.m_213877_() && p.m_20148_().equals(g.owner())) return g;
        return null;
    }

    static boolean holds(ServerPlayer p, net.minecraft.world.item.Item item) {
        // Walks every slot the inventory reports, including offhand and armour slots beyond 35.
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) if (p.m_150109_().m_8020_(i).m_150930_(item)) return true;
        return false;
    }

    @Test
    void j8SealStartsTheHouseWithSuppliesEntranceAndButcher() throws IOException {
        try (TestWorld w = hall(dir)) {
            w.output();
            startHouse(w);
            String out = w.output();
            assertTrue(out.contains("[chat] Read your clue parchment for this curse."), out);
            assertTrue(out.contains("[chat] The Butcher's House | NORMAL. Find the hidden cache"), out);
            ServerPlayer p = w.player();
            assertTrue(holds(p, ThreeCurses.PARCHMENT.get()) && holds(p, ThreeCurses.INVITATION.get()));
            // The return token lands in slot 0, so the later hold(0) use in HallJobsTest abandons
            // the run.
            assertEquals("Hall Return Token", p.m_150109_().m_8020_(0).m_41786_().getString());
            // The player is placed at the house entrance, block (192,19) centred.
            assertArrayEquals(new double[] { 192.5, 65, 19.5 }, new double[] { p.m_20185_(), p.m_20186_(), p.m_20189_() });
            assertEquals(0, w.data().m_128451_("Active"));
            Guardian g = guardianOf(p);
            assertEquals("The Butcher", g.m_7755_().getString());
            // The Butcher stands at (192,65,-6), one row behind its hearing centre of
            // (192.5,65,-5.5).
            assertEquals(new BlockPos(192, 65, -6), g.m_20183_());
            // The exit at (192,65,22) is a ChallengeBlock, which the escape click uses.
            assertTrue(p.m_284548_().m_8055_(new BlockPos(192, 65, 22)).m_60734_() instanceof ChallengeBlock);
        }
    }

    @Test
    void j9j12j13HouseChestsGemEscapeAndOffering() throws IOException {
        try (TestWorld w = hall(dir)) {
            startHouse(w);
            ServerPlayer p = w.player();
            w.output();
            w.act.click(195, 65, 17); // the entrance lectern
            assertTrue(w.output().contains("Your Bloodstained Parchment is in your inventory."));
            int chosen = w.data().m_128451_("HouseGemChest");
            // The three chest positions, indexed as HouseGemChest picks them.
            int[][] chests = { { 178, 59, -18 }, { 178, 65, -6 }, { 204, 71, -18 } };
            for (int i = 0; i < 3; i++) {
                int[] c = chests[i];
                // Stands two blocks off on x and z so the click is within reach of the chest.
                w.act.goTo(c[0] + 2, c[1], c[2] + 2);
                w.act.click(c[0], c[1], c[2]);
                assertTrue(p.f_36096_ instanceof HouseChestMenu, "chest " + i);
                // Slot 13 holds the Blood Gem only in the chosen chest.
                assertEquals(i == chosen, p.f_36096_.m_38853_(13).m_7993_().m_150930_(ThreeCurses.BLOOD.get()), "chest " + i);
                if (i == chosen) {
                    w.act.slot(13);
                    assertTrue(w.output().contains("[chat] You have recovered the Blood Gem! Reach the exit."));
                    assertTrue(p.f_36096_.m_38853_(13).m_7993_().m_41619_());
                }
                w.act.close();
            }
            // 7 is 0b111: all three chests were opened, whichever held the gem.
            assertEquals(7, w.data().m_128451_("HouseOpenedMask"));
            w.act.goTo(192, 65, 20);
            w.act.click(192, 65, 22);
            assertTrue(w.output().contains("[chat] The curse has been broken."));
            assertEquals(Hall.DIMENSION, p.m_9236_().m_46472_());
            assertEquals(1, w.data().m_128451_("Completed"));
            assertEquals(-1, w.data().m_128451_("Active"));

            ServerLevel hall = p.m_284548_();
            w.act.goTo(0, 65, 2);
            // Holds whichever slot findGem reports for the gem whose run id matches GemRun0.
            w.act.hold(Challenges.findGem(p, 0, w.data().m_128342_("GemRun0")));
            w.act.click(-3, 66, 0); // the brazier passes the click to the altar below
            assertTrue(w.output().contains("[chat] Blood Gem offered. 1/3 curses lifted."));
            // Both the altar and the brazier above it are lit, while the middle altar stays unlit.
            assertTrue(hall.m_8055_(new BlockPos(-3, 65, 0)).m_61143_(GemAltarBlock.LIT));
            assertTrue(hall.m_8055_(new BlockPos(-3, 66, 0)).m_61143_(GemAltarBlock.LIT));
            assertFalse(hall.m_8055_(new BlockPos(0, 65, 0)).m_61143_(GemAltarBlock.LIT));
            assertEquals(1, w.data().m_128451_("Offered"));
            assertFalse(holds(p, ThreeCurses.BLOOD.get()));
        }
    }

    @Test
    void j16ButcherHearsAKnockHuntsItsOwnerHitsAndSpeaks() throws IOException {
        try (TestWorld w = hall(dir)) {
            startHouse(w);
            ServerPlayer p = w.player();
            Guardian g = guardianOf(p);
            // Out of its sight (more than 24 blocks away) but within a knock's reach.
            w.act.goTo(212, 65, 12);
            w.host.tick(1);
            assertNull(g.m_5448_());
            // Hitting the block beneath the player makes a knock, whose target becomes the
            // player's block.
            w.act.hit(212, 64, 12);
            assertEquals(new BlockPos(212, 65, 12), g.investigationTarget());
            double before = g.m_20280_(p);
            w.host.tick(40);
            // The check on g.m_20280_ must fall by more than 4 over 40 ticks for the guardian to
            // count as approaching.
            assertTrue(g.m_20280_(p) < before - 4, "walks toward the noise");
            w.act.sneak(true); // quiet and out of sight until the first voice clip is due
            w.output();
            w.host.tick(100);
            // In the 100 quiet ticks either the scent or the laugh clip plays, so the pattern
            // accepts both.
            assertTrue(w.output().matches("(?s).*\\[sound\\] threecurses:butcher_(scent|laugh) hostile.*"));
            w.act.sneak(false);
            w.act.goTo(192, 65, 6);
            // At (192,65,6) the player is within sight, so after 60 ticks the owner is the target.
            w.host.tick(60);
            assertSame(p, g.m_5448_());
            assertTrue(p.m_21223_() < 20, "melee hurts the owner");
        }
    }

    @Test
    void j16WitchCastsSlownessAtRange() throws IOException {
        try (TestWorld w = hall(dir)) {
            w.act.goTo(0, 65, -5);
            // The seal at (7,65,-11) starts the third arena, whose guardian is kind 2.
            w.act.click(7, 65, -11);
            ServerPlayer p = w.player();
            Guardian g = guardianOf(p);
            assertEquals(2, g.kind());
            // Eight blocks from the witch on z, within its casting range.
            w.act.goTo(g.m_20185_(), g.m_20186_(), g.m_20189_() + 8);
            w.host.tick(40);
            assertTrue(p.m_21220_().stream().anyMatch(e -> e.m_19544_() == net.minecraft.world.effect.MobEffects.f_19597_), "the witch's cast slows the owner");
        }
    }
}
