// Stand-in for the Forge host: written from the mod's calls.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

/** Collects a mod's entries and registers them, in order, when its registry's RegisterEvent fires. */
public final class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<?>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(IForgeRegistry<T> registry, String modid) { this.registry = registry; this.modid = modid; }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    /**
     * Unlike Forge, nothing rejects a call made after the RegisterEvent fired; that entry misses
     * that event.
     */
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        RegistryObject<I> obj = new RegistryObject<>(new ResourceLocation(modid, name));
        entries.put(obj, sup);
        return obj;
    }

    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, e -> { if (e.getRegistry() == registry) fill(); });
    }

    @SuppressWarnings("unchecked")
    private void fill() {
        entries.forEach((obj, sup) -> {
            T value = sup.get();
            registry.register(obj.getId(), value);
            ((RegistryObject<T>) obj).fill(value);
        });
    }
}
