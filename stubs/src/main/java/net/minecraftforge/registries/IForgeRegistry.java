// Stand-in for the Forge host: written from the mod's calls.
package net.minecraftforge.registries;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/** Maps ids to values both ways. Vanilla entries register themselves when their class loads. */
public final class IForgeRegistry<V> {
    private final String name;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    IForgeRegistry(String name) { this.name = name; }

    public synchronized <T extends V> T register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate " + name + " id " + id);
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public synchronized ResourceLocation getKey(V value) { return byValue.get(value); }

    public synchronized V getValue(ResourceLocation id) { return byId.get(id); }

    public synchronized boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }


    @Override public String toString() { return name; }
}
