// Stand-in for the Forge host: written from the mod's calls.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public final class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();
    private final IEventBus modBus = new IEventBus();

    public static FMLJavaModLoadingContext get() { return INSTANCE; }

    /** The MOD bus: registration and setup events posted by the loader. */
    public IEventBus getModEventBus() { return modBus; }
}
