/*
 * Checks the Hall's jobs as a console player would, through commands, item use, clicks on blocks
 * and menu slots, and ticks. Each test builds a world through world(), which writes the config
 * with autoStartEnabled on or off before the server starts. With auto-start the player lands at
 * (4.5,65,8.5), and with the invitation at (0.5,65,8.5); leaving lands on the centred block of the
 * Overworld spot used. The last test closes one world and reopens the same folder to check what
 * persists.
 */
package com.aldazo.threecurses;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J2-J7 and J18: the Hall jobs, driven like the console. */
class HallJobsTest {
    @TempDir Path dir;

    /** A world whose server config file sets adventure.autoStartEnabled before the server starts. */
    static TestWorld world(Path dir, boolean autoStart) throws IOException {
        Files.createDirectories(dir.resolve("serverconfig"));
        // Writing the file before new TestWorld is required: the setting is read as the server
        // starts.
        Files.writeString(dir.resolve("serverconfig/threecurses-server.toml"), "[adventure]\nautoStartEnabled = " + autoStart + "\n");
        return new TestWorld(dir);
    }

    static void assertAt(ServerPlayer p, ResourceKey<Level> dim, double x, double y, double z) {
        assertEquals(dim, p.m_9236_().m_46472_());
        // Matches position within 1e-6, so landing spots are checked as exact block-centred
        // coordinates.
        assertArrayEquals(new double[] { x, y, z }, new double[] { p.m_20185_(), p.m_20186_(), p.m_20189_() }, 1e-6);
    }

    static ServerLevel hall(TestWorld w) { return w.host.server.m_129880_(Hall.DIMENSION); }

    /** Enters the Hall with the invitation from a chosen Overworld spot. */
    static void enterWithInvitation(TestWorld w) {
        // Returns from the Hall land at (20.5,65,30.5), this spot's block centre, as asserted in
        // j4 and j7.
        w.act.goTo(20, 65, 30);
        w.act.give("threecurses:cursed_invitation", 1);
        w.act.use();
    }

    @Test
    void j2NewPlayerIsMovedIntoTheHallTwentyTicksAfterLogin() throws IOException {
        try (TestWorld w = world(dir, true)) {
            w.act.goTo(30.5, 65, 40.5);
            // At 19 ticks the player is still in the Overworld; the move happens on the 20th.
            w.host.tick(19);
            assertEquals(Level.f_46428_, w.player().m_9236_().m_46472_());
            w.host.tick(1);
            assertAt(w.player(), Hall.DIMENSION, 4.5, 65, 8.5);
            assertTrue(w.data().m_128471_(AdventureStart.COMPLETED));
            // The automatic entry sends no chat lines.
            assertFalse(w.output().contains("[chat]"));
            w.act.command("/threecurses return");
            // A command return waits for the farewell voice to finish, hence voiceTicks() + 1
            // ticks.
            w.host.tick(KeeperDeparture.voiceTicks() + 1);
            assertAt(w.player(), Level.f_46428_, 30.5, 65, 40.5);
        }
    }

    @Test
    void j3InvitationEntersBuildsTheHallOpensTheMenuAndAbandonsARun() throws IOException {
        try (TestWorld w = world(dir, false)) {
            enterWithInvitation(w);
            assertAt(w.player(), Hall.DIMENSION, 0.5, 65, 8.5);
            ServerLevel hall = hall(w);
            for (int i = 0; i < 3; i++) {
                // Each of the three altars has a brazier block directly above it.
                assertTrue(hall.m_8055_(Hall.altarPos(i)).m_60713_(Hall.altarBlock(i)));
                assertTrue(hall.m_8055_(Hall.altarPos(i).m_7494_()).m_60734_() instanceof CurseBrazierBlock);
            }
            assertTrue(hall.m_8055_(new BlockPos(-7, 65, -11)).m_60713_(ThreeCurses.BUTCHER.get()));
            assertTrue(hall.m_8055_(new BlockPos(0, 65, -11)).m_60713_(ThreeCurses.ASYLUM.get()));
            assertTrue(hall.m_8055_(new BlockPos(7, 65, -11)).m_60713_(ThreeCurses.MANOR.get()));
            assertTrue(hall.m_8055_(new BlockPos(0, 65, 12)).m_60713_(ThreeCurses.RETURN.get()));
            // Exactly one Keeper is spawned in the box around the Hall floor.
            assertEquals(1, hall.m_45976_(Keeper.class, new net.minecraft.world.phys.AABB(-12, 64, -14, 13, 75, 15)).size());
            w.output();
            w.act.use();
            assertInstanceOf(HallMenu.class, w.player().f_36096_);
            assertTrue(w.output().contains("[menu] The Keeper | NORMAL"));
            w.act.close();
            w.act.goTo(0, 65, -5);
            w.act.click(-7, 65, -11);
            assertEquals(0, w.data().m_128451_("Active"));
            // Slot 0 holds the Hall Return Token given at the run start; using it ends the run
            // (Active -1) and leaves the player at the lobby.
            w.act.hold(0);
            w.act.use();
            assertEquals(-1, w.data().m_128451_("Active"));
            assertAt(w.player(), Hall.DIMENSION, 0.5, 65, 8.5);
        }
    }

    @Test
    void j4CommandsReturnEnterAbandonAndReportStatus() throws IOException {
        try (TestWorld w = world(dir, false)) {
            enterWithInvitation(w);
            w.act.command("/threecurses return");
            w.host.tick(KeeperDeparture.voiceTicks() + 1);
            assertAt(w.player(), Level.f_46428_, 20.5, 65, 30.5);
            w.act.command("/threecurses hall");
            assertAt(w.player(), Hall.DIMENSION, 0.5, 65, 8.5);
            w.act.goTo(0, 65, -5);
            w.act.click(-7, 65, -11);
            w.output();
            w.act.command("/threecurses status");
            // Active challenge 0 is the house run started by the seal click above.
            assertTrue(w.output().contains("[chat] Curses escaped: 0/3 | Gems offered: 0/3 | Active challenge: 0"));
            w.act.command("/threecurses abandon");
            w.act.command("/threecurses status");
            assertTrue(w.output().contains("[chat] Curses escaped: 0/3 | Gems offered: 0/3 | Active challenge: -1"));
        }
    }

    @Test
    void j5TheHallFloorCannotBeBrokenAndStrayingRespawnsAtTheLobby() throws IOException {
        try (TestWorld w = world(dir, true)) {
            w.host.tick(40);
            // The break attempt fails and the block at (0,64,0) is still present.
            assertFalse(w.act.breakBlock(0, 64, 0));
            assertFalse(hall(w).m_8055_(new BlockPos(0, 64, 0)).m_60795_());
            w.act.goTo(0, 65, 40);
            // Straying to z 40 is corrected by the Hall within 20 ticks, back to the invitation
            // landing (0.5,65,8.5).
            w.host.tick(20);
            assertAt(w.player(), Hall.DIMENSION, 0.5, 65, 8.5);
        }
    }

    @Test
    void j6KeeperMenuButtonsAnswerWithoutMovingItems() throws IOException {
        try (TestWorld w = world(dir, true)) {
            w.host.tick(40);
            w.output();
            w.act.talk();
            String out = w.output();
            assertTrue(out.contains("[menu] The Keeper | NORMAL"));
            assertTrue(out.contains("[chat] Welcome, lost soul."));
            var menu = w.player().f_36096_;
            assertEquals("Start Adventure", menu.m_38853_(0).m_7993_().m_41786_().getString());
            w.act.slot(4);
            assertTrue(w.output().contains("[chat] Completed curses: 0/3 | Altar offerings: 0/3 | Crown claimed: false"));
            // The View Progress click leaves the checked stack empty, so no item was moved onto
            // the cursor.
            assertTrue(menu.m_142621_().m_41619_());
            assertEquals("View Progress", menu.m_38853_(4).m_7993_().m_41786_().getString());
            w.act.slot(15);
            assertTrue(w.output().contains("[chat] Difficulty selected: NIGHTMARE."));
            // Choosing a difficulty closes the Keeper menu, leaving the player's own inventory
            // menu open.
            assertSame(w.player().f_36095_, w.player().f_36096_);
            w.act.talk();
            w.act.slot(0);
            out = w.output();
            assertTrue(out.contains("[menu] The Keeper | NIGHTMARE"));
            assertTrue(out.contains("[sound] threecurses:are_you_sure"));
            // Start Adventure with NIGHTMARE set answers with a sound and a chat hint and closes
            // the menu.
            assertTrue(out.contains("[chat] Choose a difficulty, then right-click the glowing seal"));
            assertSame(w.player().f_36095_, w.player().f_36096_);
        }
    }

    @Test
    void j7GatewayAndReturnLandAtOnceMenuLeaveAfterTheKeepersFarewell() throws IOException {
        try (TestWorld w = world(dir, false)) {
            enterWithInvitation(w);
            // Clicking the gateway at (0,65,12) returns the player at once, without the farewell.
            w.act.click(0, 65, 12);
            assertAt(w.player(), Level.f_46428_, 20.5, 65, 30.5);
            w.act.command("/threecurses hall");
            w.act.command("/threecurses return");
            // The command return outside the Keeper menu lands at once and does not speak
            // KeeperDeparture.LINE.
            assertAt(w.player(), Level.f_46428_, 20.5, 65, 30.5);
            assertFalse(w.output().contains(KeeperDeparture.LINE));
            w.act.command("/threecurses hall");
            w.output();
            w.act.talk();
            // Menu slot 22 leaves after the farewell: the line is sent first, and the move waits
            // for the recording.
            w.act.slot(22);
            assertTrue(w.output().contains("[chat] " + KeeperDeparture.LINE));
            int delay = KeeperDeparture.voiceTicks();
            assertTrue(delay > 20, "the delay is the recording's length");
            w.host.tick(delay);
            // After exactly voiceTicks() ticks the player is still in the Hall; one more tick
            // completes the move.
            assertEquals(Hall.DIMENSION, w.player().m_9236_().m_46472_());
            w.host.tick(1);
            assertAt(w.player(), Level.f_46428_, 20.5, 65, 30.5);
        }
    }

    @Test
    void j18DifficultyAndProgressSurviveARestart() throws IOException {
        try (TestWorld w = world(dir, true)) {
            w.host.tick(40);
            w.act.talk();
            w.act.slot(15);
            // 0b011 sets curses 0 and 1 escaped and 0b001 curse 0 offered, read back as 2/3 and
            // 1/3.
            w.data().m_128405_("Completed", 0b011);
            w.data().m_128405_("Offered", 0b001);
        }
        // Reopening the same folder reuses the config still on disk, so auto-start stays on.
        try (TestWorld w = new TestWorld(dir)) {
            w.host.tick(40);
            assertAt(w.player(), Hall.DIMENSION, 4.5, 65, 8.5);
            w.act.talk();
            w.act.close();
            w.act.command("/threecurses status");
            String out = w.output();
            assertTrue(out.contains("[menu] The Keeper | NIGHTMARE"));
            assertTrue(out.contains("[chat] Curses escaped: 2/3 | Gems offered: 1/3 | Active challenge: -1"));
            // Altar 0 is lit again after the restart, following the saved Offered bit 0.
            assertTrue(hall(w).m_8055_(Hall.altarPos(0)).m_61143_(GemAltarBlock.LIT));
            assertFalse(hall(w).m_8055_(new BlockPos(0, 64, 0)).m_60713_(Blocks.f_50016_));
        }
    }
}
