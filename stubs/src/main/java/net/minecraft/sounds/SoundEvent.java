// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** A sound id (the sounds.json entry that is played). */
public class SoundEvent {
    private final ResourceLocation location;
    private SoundEvent(ResourceLocation location) { this.location = location; }
    public static SoundEvent m_262824_(ResourceLocation location) { return new SoundEvent(location); }
    public ResourceLocation m_11660_() { return location; }
    @Override public String toString() { return location.toString(); }
}
