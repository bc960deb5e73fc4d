// Stand-in for the Forge host: written from the mod's calls.
package net.minecraftforge.client.event.sound;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.eventbus.api.Event;

/** Posted before the client plays a sound; the sound manager plays getSound(), nothing when null. */
public class PlaySoundEvent extends Event {
    private final SoundInstance originalSound;
    private SoundInstance sound;

    public PlaySoundEvent(SoundInstance sound) { this.originalSound = sound; this.sound = sound; }

    public SoundInstance getOriginalSound() { return originalSound; }

    public SoundInstance getSound() { return sound; }

    public void setSound(SoundInstance sound) { this.sound = sound; }
}
