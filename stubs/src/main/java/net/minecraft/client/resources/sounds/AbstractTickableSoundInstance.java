// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/** A sound the sound manager ticks every client tick while it plays. */
public abstract class AbstractTickableSoundInstance extends AbstractSoundInstance {
    private boolean stopped;

    protected AbstractTickableSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        super(sound, source, random);
    }

    /** Whether the sound may start while its volume is 0 (otherwise a silent start is skipped). */
    public boolean m_7784_() { return false; }

    public abstract void m_7788_();

    /** Host plumbing: a tickable sound ends itself with stop(). */
    protected final void stop() { stopped = true; }
    public boolean isStopped() { return stopped; }
}
