// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/** A sound with the usual settings as fields the subclass may change. */
public abstract class AbstractSoundInstance implements SoundInstance {
    protected final ResourceLocation id;
    protected final SoundSource source;
    protected float f_119573_ = 1.0F;
    protected float f_119574_ = 1.0F;
    protected boolean f_119578_;
    protected int f_119579_;
    protected SoundInstance.Attenuation f_119580_ = SoundInstance.Attenuation.LINEAR;
    protected boolean f_119582_;

    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this(sound.m_11660_(), source);
    }

    /** Host plumbing: a sound played by id (server sounds, music tracks); where it plays is not kept. */
    public AbstractSoundInstance(ResourceLocation id, SoundSource source) { this.id = id; this.source = source; }

    public AbstractSoundInstance withVolume(float volume, float pitch) {
        f_119573_ = volume; f_119574_ = pitch;
        return this;
    }

    @Override public SoundSource m_8070_() { return source; }
    @Override public ResourceLocation location() { return id; }
    @Override public float volume() { return f_119573_; }
    @Override public boolean looping() { return f_119578_; }
}
