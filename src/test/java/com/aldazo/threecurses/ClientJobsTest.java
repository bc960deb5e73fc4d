/*
 * Checks client behaviour in worlds opened with a client beside the server: music changes, the
 * parchment book, the art title screen and its voice line, and what the renderers draw. Tests call
 * the client's openTitle, press, key and frame directly, as the console's title, press, key and
 * frame commands do. Results are read from output text and from the open screen's widgets.
 * ClientRulesTest reuses resetVoice and button.
 */
package com.aldazo.threecurses;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J19-J24 through the client that runs beside the server, driven like the console. */
class ClientJobsTest {
    @TempDir Path dir;

    /** The player is moved into the Hall by AdventureStart (about 20 ticks after login). */
    private static TestWorld inHall(Path dir) {
        TestWorld w = new TestWorld(dir, true);
        w.host.tick(30);
        assertEquals(Hall.DIMENSION, w.player().m_9236_().m_46472_());
        return w;
    }

    static void resetVoice() throws Exception {
        // MenuVoice keeps its last play time in a static field, so reflection sets it to
        // Long.MIN_VALUE to end any cooldown left by an earlier test in the same JVM.
        var last = MenuVoice.class.getDeclaredField("lastPlayed");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE);
    }

    static Button button(String label) {
        // Takes the first Button whose label text equals label exactly; orElseThrow fails the test
        // when none exists.
        return Minecraft.m_91087_().f_91080_.m_6702_().stream().filter(c -> c instanceof Button b
            && b.m_6035_().getString().equals(label)).map(c -> (Button) c).findFirst().orElseThrow();
    }

    @Test
    void j19StartingACurseSendsItsAreaToTheClient() {
        try (TestWorld w = inHall(dir)) {
            w.host.tick(30);
            w.act.goTo(0, 65, -5);
            w.act.click(-7, 65, -11);
            w.output();
            // After 25 ticks the output must show the Hall track stopped and the house track
            // started.
            w.host.tick(25);
            String out = w.output();
            assertTrue(out.contains("[music] stopped threecurses:near_silence"), out);
            assertTrue(out.contains("[music] started threecurses:resonant_impacts"), out);
        }
    }

    @Test
    void j20UsingTheParchmentOpensItsBookOnTheClient() {
        try (TestWorld w = new TestWorld(dir, true)) {
            w.act.give("threecurses:bloodstained_parchment", 1);
            w.output();
            w.act.use();
            String out = w.output();
            assertTrue(out.contains("[screen] title Bloodstained Parchment (BookViewScreen)"), out);
            assertTrue(out.contains("7 pages"), out);
            assertTrue(out.contains("page 1/7: THE THREE CHESTS"), out);
        }
    }

    @Test
    void j21TitleScreenIsReplacedWithMappedArtButtons() {
        try (TestWorld w = new TestWorld(dir, true)) {
            Minecraft mc = Minecraft.m_91087_();
            mc.openTitle();
            assertInstanceOf(CurseTitleScreen.class, mc.f_91080_);
            // The third MAIN entry, mapped from art coordinates onto the fitted screen rectangle,
            // must equal the Options button's bounds.
            var rect = TitleMenuLayout.map(TitleMenuLayout.fit(mc.width, mc.height), TitleMenuLayout.MAIN.get(2).bounds());
            Button options = button("menu.options");
            assertEquals(rect, new TitleMenuLayout.Rect(options.m_252754_(), options.m_252907_(), options.getWidth(), options.getHeight()));
            w.output();
            mc.press("menu.options");
            assertTrue(w.output().contains("[title] pressed menu.options"));
            // This other art label opens a ConfirmLinkScreen.
            mc.press("TikTok");
            assertInstanceOf(ConfirmLinkScreen.class, mc.f_91080_);
        }
    }

    @Test
    void j22SingleplayerArtButtonPlaysTheLineOncePerCooldown() throws Exception {
        try (TestWorld w = new TestWorld(dir, true)) {
            resetVoice();
            Minecraft.m_91087_().openTitle();
            w.output();
            Minecraft.m_91087_().press("menu.singleplayer");
            // Two presses in a row must start the line only once, because of the cooldown.
            Minecraft.m_91087_().press("menu.singleplayer");
            String out = w.output();
            assertEquals(1, out.split("started threecurses:are_you_sure", -1).length - 1, out);
        }
    }

    @Test
    void j23HallMusicFadesInHoldsBackVanillaAndStopsOutside() {
        try (TestWorld w = inHall(dir)) {
            // Eighty ticks cover the near_silence fade from 0.00 to 0.60 over 20 ticks.
            w.host.tick(80);
            String out = w.output();
            assertTrue(out.contains("[music] started threecurses:near_silence 0.00"), out);
            assertTrue(out.contains("near_silence volume 0.00 -> 0.60 over 20 ticks"), out);
            assertTrue(out.contains("[music] held back minecraft:music.game"), out);
            w.act.command("/threecurses return");
            // After /threecurses return, 310 ticks pass before the vanilla game music is expected
            // back.
            w.host.tick(310);
            out = w.output();
            assertTrue(out.contains("[music] stopped threecurses:near_silence"), out);
            assertTrue(out.contains("[music] started minecraft:music.game"), out);
        }
    }

    @Test
    void j24RenderersDrawTheHallAndARun() {
        try (TestWorld w = inHall(dir)) {
            String frame = String.join("\n", Minecraft.m_91087_().frame());
            assertTrue(frame.contains("KeeperRenderer at") && frame.contains("keeper_eyes.png") && frame.contains("solid"), frame);
            assertTrue(frame.contains("VoidMirrorRenderer at") && frame.contains("BrazierRenderer at"), frame);
            w.act.goTo(0, 65, -5);
            w.act.click(-7, 65, -11);
            w.act.goTo(192, 65, 14);
            // The ghost is spawned directly so the frame includes its renderer.
            assertNotNull(GhostAtmosphere.spawn(w.player()));
            frame = String.join("\n", Minecraft.m_91087_().frame());
            assertTrue(frame.contains("GuardianRenderer at") && frame.contains("butcher.png"), frame);
            assertTrue(frame.contains("GhostRenderer at") && frame.contains("passing_ghost.png"), frame);
            // No renderer in either frame may report failed.
            assertFalse(frame.contains("failed"), frame);
        }
    }
}
