// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}
    public static final Registry<SoundEvent> f_256894_ = new Registry<>(Registries.SOUND_EVENT);
}
