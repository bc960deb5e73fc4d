// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** A built-in registry; the Forge registries hold the id mappings, this only wraps values. */
public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }
    public ResourceKey<? extends Registry<T>> key() { return key; }
    public Holder<T> m_263177_(T value) { return Holder.m_205709_(value); }
}
