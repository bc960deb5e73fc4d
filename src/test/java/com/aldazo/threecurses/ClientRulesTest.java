/*
 * Tests the rules the client features rest on: MusicFader steps, music area wire codes and their
 * encoding, InstanceMusic.mode by player position, the Keeper head band, TitleMenuLayout fitting
 * and mapping, and the MenuVoice cooldown and button filter. The fader, wire and layout checks
 * work on plain values. The mode, voice and title checks open a TestWorld and reuse resetVoice and
 * button from ClientJobsTest.
 */
package com.aldazo.threecurses;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.nio.file.Path;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the client jobs rest on: fades, wire codes, the music mode, the title layout and voice, the Keeper's model. */
class ClientRulesTest {
    @TempDir Path dir;

    @Test
    void faderFadesInOverTwentyTicksAndOutBeforeSwitching() {
        MusicFader f = new MusicFader();
        MusicFader.Update u = f.advance(MusicArea.Track.NEAR_SILENCE);
        // The first advance toward a track starts it at gain 0.
        assertEquals(new MusicFader.Update(false, MusicArea.Track.NEAR_SILENCE, 0F), u);
        for (int i = 0; i < 10; i++) u = f.advance(MusicArea.Track.NEAR_SILENCE);
        // Each step adds 1/20, so ten steps reach 0.5, and 15 more stop at 1 rather than 1.25.
        assertEquals(0.5F, u.gain());
        for (int i = 0; i < 15; i++) u = f.advance(MusicArea.Track.NEAR_SILENCE);
        assertEquals(1F, u.gain());
        // While switching, gain falls by 1/20 per step with NONE reported, for example 0.95 at i=1
        // and 0.05 at i=19, and the old track stays current.
        for (int i = 1; i < MusicFader.FADE_TICKS; i++) {
            u = f.advance(MusicArea.Track.RESONANT_IMPACTS);
            assertEquals(new MusicFader.Update(false, MusicArea.Track.NONE, (20 - i) / 20F), u);
        }
        assertEquals(MusicArea.Track.NEAR_SILENCE, f.current());
        // The twentieth step reaches zero and reports the switch to the new track.
        assertEquals(new MusicFader.Update(true, MusicArea.Track.RESONANT_IMPACTS, 0F), f.advance(MusicArea.Track.RESONANT_IMPACTS));
        // Nothing wanted at zero gain: stopped at once, nothing started.
        assertEquals(new MusicFader.Update(true, MusicArea.Track.NONE, 0F), f.advance(MusicArea.Track.NONE));
        assertEquals(MusicArea.Track.NONE, f.current());
        // A second NONE with nothing playing reports no change.
        assertEquals(new MusicFader.Update(false, MusicArea.Track.NONE, 0F), f.advance(MusicArea.Track.NONE));
    }

    @Test
    void wireCodesAndVanillaBlocking() {
        // Wire -2 is the Hall and 0 to 2 are the three curses; other values such as -3 and 3 fall
        // back to VANILLA.
        assertEquals(MusicArea.HALL, MusicArea.fromServer(-2));
        assertEquals(MusicArea.BUTCHER, MusicArea.fromServer(0));
        assertEquals(MusicArea.ASYLUM, MusicArea.fromServer(1));
        assertEquals(MusicArea.MANOR, MusicArea.fromServer(2));
        assertEquals(MusicArea.VANILLA, MusicArea.fromServer(-3));
        assertEquals(MusicArea.VANILLA, MusicArea.fromServer(3));
        // VANILLA holds back vanilla music only when passed true, while HALL does so even with
        // false.
        assertFalse(MusicArea.VANILLA.blocksVanilla(false));
        assertTrue(MusicArea.VANILLA.blocksVanilla(true));
        assertTrue(MusicArea.HALL.blocksVanilla(false));
        // Encoding and decoding a State maps a raw wire to its area's wire, so 7 comes back as
        // VANILLA.wire.
        for (int wire : new int[] {-3, -2, 1, 7}) {
            FriendlyByteBuf buf = new FriendlyByteBuf();
            InstanceMusic.State.encode(new InstanceMusic.State(wire), buf);
            assertEquals(MusicArea.fromServer(wire).wire, InstanceMusic.State.decode(buf).mode());
        }
    }

    @Test
    void musicModeFollowsDimensionHallZoneAndRunBox() {
        try (TestWorld w = new TestWorld(dir)) {
            // Mode is -1 before the Hall move, and again outside the Hall zone at 30,65,8, outside
            // the run box at 192,65,26, and after death.
            assertEquals(-1, InstanceMusic.mode(w.player()));
            w.host.tick(30);
            assertEquals(MusicArea.HALL.wire, InstanceMusic.mode(w.player()));
            w.act.goTo(30, 65, 8);
            assertEquals(-1, InstanceMusic.mode(w.player()));
            w.act.goTo(0, 65, -5);
            w.act.click(-7, 65, -11);
            // Inside the curse 0 run, mode equals the curse number.
            assertEquals(0, InstanceMusic.mode(w.player()));
            w.act.goTo(192, 65, 26);
            assertEquals(-1, InstanceMusic.mode(w.player()));
            w.act.goTo(192, 65, 10);
            w.act.die();
            assertEquals(-1, InstanceMusic.mode(w.player()));
        }
    }

    @Test
    void keeperHeadBandWrapsTheHeadFrontAndBack() {
        // Starting both bounds at 0 does no harm, because the head spans both signs of z.
        float[] z = {0, 0};
        VertexConsumer out = new VertexConsumer() {
            // Only the vertex z is recorded, keeping the smallest and largest values seen.
            public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float vz) { z[0] = Math.min(z[0], vz); z[1] = Math.max(z[1], vz); return this; }
            public VertexConsumer m_85950_(float r, float g, float b, float a) { return this; }
            public VertexConsumer m_7421_(float u, float v) { return this; }
            public VertexConsumer m_86008_(int overlay) { return this; }
            public VertexConsumer m_85969_(int light) { return this; }
            public VertexConsumer m_252939_(Matrix3f normal, float x, float y, float nz) { return this; }
            public void m_5752_() {}
        };
        new HorrorRenderers.KeeperModel(HorrorRenderers.KeeperModel.layer().bake()).m_7695_(new PoseStack(), out, 0, 0, 1, 1, 1, 1);
        // The head spans z -5 to 5; the band sits half a pixel outside it on both faces.
        assertArrayEquals(new float[] {-5.5F / 16, 5.5F / 16}, z);
    }

    @Test
    void layoutFitsTheArtAndMapsTouchingEdges() {
        // The 1672 by 941 art is scaled to the full width of 836, half size, about 470 high, which
        // leaves (600 - 470) / 2 = 65 above it.
        assertEquals(new TitleMenuLayout.Rect(0, 65, 836, 470), TitleMenuLayout.fit(836, 600));
        // A 1 by 1 screen still gets a 1 by 1 image.
        assertEquals(new TitleMenuLayout.Rect(0, 0, 1, 1), TitleMenuLayout.fit(1, 1));
        TitleMenuLayout.Rect image = TitleMenuLayout.fit(854, 480);
        // The whole art rectangle maps back onto the fitted image.
        assertEquals(image, TitleMenuLayout.map(image, new TitleMenuLayout.Rect(0, 0, 1672, 941)));
        var a = TitleMenuLayout.map(image, new TitleMenuLayout.Rect(100, 100, 333, 65));
        var b = TitleMenuLayout.map(image, new TitleMenuLayout.Rect(433, 165, 333, 65));
        // Rectangles that touch in art coordinates still touch on screen, with no gap or overlap
        // after rounding.
        assertEquals(a.x() + a.width(), b.x());
        assertEquals(a.y() + a.height(), b.y());
        // A mapped rectangle stays at least 1 by 1 even when scaling would shrink it further.
        assertEquals(new TitleMenuLayout.Rect(0, 0, 1, 1), TitleMenuLayout.map(new TitleMenuLayout.Rect(0, 0, 10, 10), new TitleMenuLayout.Rect(0, 0, 1, 1)));
    }

    @Test
    void menuVoiceKeysCooldownAndButtonFilter() throws Exception {
        try (TestWorld w = new TestWorld(dir, true)) {
            Minecraft mc = Minecraft.m_91087_();
            ClientJobsTest.resetVoice();
            mc.openTitle();
            // Pressing Options, right-clicking (button 1) on singleplayer and pressing Enter with
            // nothing focused must not play the line.
            mc.press("menu.options");
            var single = ClientJobsTest.button("menu.singleplayer");
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(mc.f_91080_, single.m_252754_() + 1, single.m_252907_() + 1, 1));
            mc.key(257);
            assertFalse(w.output().contains("are_you_sure"));
            // GLFW codes 258, 257 and 32 are Tab, Enter and Space. Four Tabs bring focus to
            // singleplayer, as the output check shows, and Enter and Space then press it twice
            // within one cooldown.
            for (int i = 0; i < 4; i++) mc.key(258);
            mc.key(257);
            mc.key(32);
            String out = w.output();
            assertTrue(out.contains("[title] pressed menu.singleplayer"), out);
            assertEquals(1, out.split("started threecurses:are_you_sure", -1).length - 1, out);
            var last = MenuVoice.class.getDeclaredField("lastPlayed");
            last.setAccessible(true);
            // Moving lastPlayed just over five seconds back ends the cooldown, so the multiplayer
            // press stops the line and starts it again.
            last.setLong(null, System.nanoTime() - 5_000_000_001L);
            mc.press("menu.multiplayer");
            out = w.output();
            assertTrue(out.contains("stopped threecurses:are_you_sure") && out.contains("started threecurses:are_you_sure"), out);
        }
    }

    @Test
    void titleKeepsTheVanillaLayoutWithoutTheArt() {
        try (TestWorld w = new TestWorld(dir, true)) {
            Minecraft mc = Minecraft.m_91087_();
            // Hiding the title background should leave the vanilla layout: six widgets and an
            // online button 200 wide.
            mc.m_91098_().hidden.add(new ResourceLocation("threecurses", "textures/gui/title_background.png"));
            mc.openTitle();
            assertInstanceOf(CurseTitleScreen.class, mc.f_91080_);
            assertEquals(6, mc.f_91080_.m_6702_().size());
            assertEquals(200, ClientJobsTest.button("menu.online").getWidth());
            assertFalse(String.join("\n", mc.frame()).contains("failed"));
        }
    }
}
