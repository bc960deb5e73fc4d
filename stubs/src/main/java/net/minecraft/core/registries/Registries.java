// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.Level;

public final class Registries {
    private Registries() {}
    public static final ResourceKey<Registry<Level>> f_256858_ = ResourceKey.m_135788_(new ResourceLocation("dimension"));
    public static final ResourceKey<Registry<SoundEvent>> SOUND_EVENT = ResourceKey.m_135788_(new ResourceLocation("sound_event"));
}
