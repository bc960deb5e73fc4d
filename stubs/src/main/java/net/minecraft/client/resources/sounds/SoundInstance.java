// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

/** One playing (or about to play) sound. */
public interface SoundInstance {
    enum Attenuation { NONE, LINEAR }

    SoundSource m_8070_();

    /** Host plumbing: the sound event id, volume and whether it repeats. */
    ResourceLocation location();
    float volume();
    boolean looping();
}
