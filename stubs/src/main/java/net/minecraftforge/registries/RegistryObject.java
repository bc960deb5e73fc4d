// Stand-in for the Forge host: written from the mod's calls.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

/** A registry entry filled in when the loader fires its registry's registration. */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) { this.id = id; }

    void fill(T value) { this.value = value; }

    @Override public T get() {
        if (value == null) throw new NullPointerException("Registry object not present: " + id);
        return value;
    }

    public ResourceLocation getId() { return id; }
}
