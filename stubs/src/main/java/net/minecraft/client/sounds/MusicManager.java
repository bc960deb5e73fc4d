// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

/**
 * Now and then starts a vanilla music track (menu music without a level, game music with one)
 * through the sound manager, so PlaySoundEvent listeners may hold it back.
 */
public class MusicManager {
    private final SoundManager sounds;
    private SoundInstance current;
    private int delay = 100;

    public MusicManager(SoundManager sounds) { this.sounds = sounds; }

    /** Stops the vanilla track now playing, if any. */
    public void m_120186_() {
        if (current != null) {
            sounds.m_120399_(current);
            current = null;
            delay = Math.max(delay, 100);
        }
    }

    /** Host plumbing: one client tick. */
    public void tick(boolean inLevel) {
        if (current != null && !sounds.m_120403_(current)) {
            current = null;
            delay = 300;
        }
        if (current != null || --delay > 0) return;
        SoundInstance track = new AbstractSoundInstance(
            new ResourceLocation("minecraft", inLevel ? "music.game" : "music.menu"), SoundSource.MUSIC) {};
        sounds.m_120367_(track);
        if (sounds.m_120403_(track)) current = track;
        else delay = 300;
    }
}
