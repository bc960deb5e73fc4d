/*
 * Picks client music each end-of-tick from the area mode the server sent and the player's
 * position. MusicFader turns the wanted track into stop, start and gain steps, which drive a
 * single looping ScoreLoop. The PlaySoundEvent handler cancels other MUSIC sounds while the area
 * blocks vanilla music or the fader still holds a track, which covers fade-outs. All state is
 * static and is reset on a world change, on player death and on logout.
 */
package com.aldazo.threecurses;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Plays looping score tracks in the horror areas and holds back vanilla music while they fade. */
@Mod.EventBusSubscriber(modid = "threecurses", value = Dist.CLIENT)
public final class HorrorMusicManager {
    private static MusicArea serverArea = MusicArea.VANILLA;
    private static final MusicFader FADER = new MusicFader();
    private static ScoreLoop loop;
    /**
     * Kept only for an identity comparison with the current level, to notice a world change.
     */
    private static Object world;
    private static int ticks;
    /**
     * Sets the tick before which the dropped-loop check is skipped.
     */
    private static int retryAt;

    public static void setMode(int mode) {
        serverArea = MusicArea.fromServer(mode);
    }

    private static MusicArea area() {
        Minecraft m = Minecraft.m_91087_();
        if (m.f_91073_ == null) return m.f_91080_ != null && m.m_91265_() == null ? MusicArea.MAIN_MENU : MusicArea.VANILLA;
        // Outside Hall.DIMENSION, or with no living player, vanilla music is used.
        if (m.f_91074_ == null || !m.f_91074_.m_6084_() || !m.f_91073_.m_46472_().equals(Hall.DIMENSION)) return MusicArea.VANILLA;
        if (serverArea == MusicArea.HALL) {
            // The hall counts only inside the box |x| ≤ 25, |z| ≤ 30.
            return Math.abs(m.f_91074_.m_20185_()) <= 25 && Math.abs(m.f_91074_.m_20189_()) <= 30
                ? MusicArea.HALL : MusicArea.VANILLA;
        }
        int curse = serverArea.wire;
        // Each curse area is centred at z = curse × 192 with a reach of 25; for example, curse 1
        // covers z 167 to 217.
        return curse >= 0 && curse <= 2 && Math.abs(m.f_91074_.m_20189_() - curse * 192) <= 25
            ? serverArea : MusicArea.VANILLA;
    }

    private static void stopLoop() {
        if (loop != null) {
            Minecraft.m_91087_().m_91106_().m_120399_(loop);
            loop = null;
        }
    }

    private static void reset() {
        stopLoop();
        FADER.reset();
    }

    private static void play(MusicArea.Track track, float gain) {
        stopLoop();
        Minecraft m = Minecraft.m_91087_();
        m.m_91397_().m_120186_();
        loop = new ScoreLoop(track, gain);
        m.m_91106_().m_120367_(loop);
        // Gives the sound engine 100 ticks to pick up the new loop before tick may judge it
        // dropped and restart it.
        retryAt = ticks + 100;
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        ticks++;
        Minecraft m = Minecraft.m_91087_();
        // A new or cleared level stops the loop, so no track carries over between worlds.
        if (world != m.f_91073_) {
            reset();
            world = m.f_91073_;
        }
        if (m.f_91073_ != null && (m.f_91074_ == null || !m.f_91074_.m_6084_())) {
            reset();
            return;
        }

        MusicArea.Track desired = area().track;
        MusicFader.Update u = FADER.advance(desired);
        // A stop is applied before any start, and the gain is applied last, so a freshly started
        // loop takes this tick's gain.
        if (u.stop()) stopLoop();
        if (u.start() != MusicArea.Track.NONE) play(u.start(), u.gain());
        if (loop != null) loop.setGain(u.gain());
        // Restart the loop if the sound engine dropped it
        if (FADER.current() != MusicArea.Track.NONE && loop != null && ticks >= retryAt
            && !m.m_91106_().m_120403_(loop)) {
            // The restart uses the fader's current track and gain, and play pushes retryAt another
            // 100 ticks ahead.
            play(FADER.current(), FADER.gain());
        }
    }

    @SubscribeEvent
    public static void music(PlaySoundEvent e) {
        SoundInstance original = e.getOriginalSound();
        Minecraft m = Minecraft.m_91087_();
        boolean horror = m.f_91073_ != null && m.f_91073_.m_46472_().equals(Hall.DIMENSION);
        // ScoreLoop is excluded, so the mod's own loop is never cancelled.
        if (original != null && original.m_8070_() == SoundSource.MUSIC
            && !(original instanceof ScoreLoop)
            && (area().blocksVanilla(horror) || FADER.current() != MusicArea.Track.NONE)) {
            e.setSound(null);
        }
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut e) {
        reset();
        // Clears the server-sent mode, so it cannot carry over to the next server joined.
        serverArea = MusicArea.VANILLA;
        world = null;
    }

    /**
     * NEAR_SILENCE maps to one voice and every other track to RESONANT_IMPACTS. Attenuation.NONE
     * keeps the loudness the same wherever the player stands.
     */
    private static final class ScoreLoop extends AbstractTickableSoundInstance {
        ScoreLoop(MusicArea.Track track, float gain) {
            super(track == MusicArea.Track.NEAR_SILENCE ? CustomVoices.NEAR_SILENCE.get()
                    : CustomVoices.RESONANT_IMPACTS.get(),
                SoundSource.MUSIC, RandomSource.m_216327_());
            this.f_119578_ = true;
            this.f_119579_ = 0;
            this.f_119582_ = true;
            this.f_119580_ = Attenuation.NONE;
            this.f_119574_ = 1.0F;
            setGain(gain);
        }

        void setGain(float gain) {
            // Caps the loudness at 0.6; for example, a gain of 0.5 gives 0.3.
            this.f_119573_ = 0.6F * gain;
        }

        @Override
        public boolean m_7784_() {
            return true;
        }

        @Override
        public void m_7788_() {
        }
    }
}
