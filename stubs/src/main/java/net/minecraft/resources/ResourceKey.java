// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/** A registry name plus an id inside it, e.g. the dimension threecurses:hall. */
public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation id) {
        return new ResourceKey<>(registry.location(), id);
    }
    public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation registryName) {
        return new ResourceKey<>(new ResourceLocation("root"), registryName);
    }
    public ResourceLocation m_135782_() { return location; }
    @Override public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}
